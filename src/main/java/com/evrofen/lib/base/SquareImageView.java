/*
 * ImageView that lets the normal measurement run first, then forces the measured size to a square
 * whose side is chosen from the layout parameters.
 */
package com.evrofen.lib.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet
            attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet
            attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size;
        // Reads the layout params set on this view, so it must already have them; for example, a
        // FILL_PARENT width measured at 1080 by 400 becomes 1080 by 1080.
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.FILL_PARENT) {
            // widthが FILL_PARENT だった場合は、widthを一辺とする
            size = getMeasuredWidth();
        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.FILL_PARENT) {
            // heightが FILL_PARENT だった場合は、heightを一辺とする
            size = getMeasuredHeight();
        } else {
            // TODO: WRAP_CONTENT・・・
            size = getMeasuredWidth();
        }
        setMeasuredDimension(size, size); // 正方形にする
    }
}
// vim:set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab:
