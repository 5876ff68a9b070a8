/*
 * Row view for the scene list. After inflation it finds its icon and label views, and setScene
 * fills them and sets the tag that the click handler reads back.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the scene list. Its tag is the scene name that LensItemClickListener returns.
 */
public class LensLayout extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;

    public LensLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.imgLens);
        labelView = (TextView) findViewById(R.id.txtLens);
    }

    /**
     * Works only after onFinishInflate, because both views are null before then. The tag holds the
     * raw scene name; the label is only the text shown.
     */
    public void setScene(String name, String label, int icon) {
        iconView.setImageResource(icon);
        labelView.setText(label);
        setTag(name);
    }
}
