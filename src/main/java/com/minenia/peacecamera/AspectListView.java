/*
 * Offers up to six buttons for choosing a camera aspect ratio. updateAspects reduces a size list
 * to distinct ratios in tenths and shows one button per ratio plus a square 1:1 button. Each
 * button is tagged with its index in the list, or -1 for the extra 1:1 button. The buttons are
 * looked up in onFinishInflate, so updateAspects must run after inflation, and the listener is
 * dropped on detach.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrofen.lib.base.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class AspectListView extends LinearLayout {

    /**
     * Filled by onFinishInflate from the six btnRect ids; updateAspects dereferences every slot.
     */
    private Button[] buttons = new Button[6];
    IndexListener listener;

    public AspectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        buttons[0] = (Button)findViewById(R.id.btnRect0);
        buttons[1] = (Button)findViewById(R.id.btnRect1);
        buttons[2] = (Button)findViewById(R.id.btnRect2);
        buttons[3] = (Button)findViewById(R.id.btnRect3);
        buttons[4] = (Button)findViewById(R.id.btnRect4);
        buttons[5] = (Button)findViewById(R.id.btnRect5);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        listener = null;
        super.onDetachedFromWindow();
    }

    public void updateAspects(List<Camera.Size> aspects, IndexListener listener) {
        this.listener = listener;

        // Hide buttons.
        int i = 0;
        for (i=0; i<buttons.length; ++i) {
            buttons[i].setVisibility(View.GONE);
            buttons[i].setOnClickListener(new AspectClickListener(this));
        }

        // Keep index for each aspect, also remove duplicate.
        HashMap<Integer, Integer> map = new HashMap<>();
        // One slot is kept for the extra 1:1 button, so at most the first five sizes are examined.
        int length = Math.min(buttons.length - 1, aspects.size());
        for (i=0; i<length; ++i) {
            // Integer width-to-height ratio in tenths, truncated: 1920x1080 gives 17 and 640x480
            // gives 13.
            int ratio = aspects.get(i).width * 10 / aspects.get(i).height;

            // The first size with a given ratio wins, so its list index becomes that button's tag.
            if (!map.containsKey(ratio)) {
                map.put(ratio, i);
            }
        }

        // Sort aspects by ascending.
        SortedSet<Integer> set = new TreeSet<>(map.keySet());

        // Show (sorted) ratios with buttons.
        int size = set.size();
        // Button number size holds the 1:1 square, and ratio buttons fill indices size-1 down to
        // 0, with the smallest ratio at the highest index. With ratios {13,17}, button 2 is 1:1,
        // button 1 shows 3:4 and button 0 shows 9:16.
        i = size;

        // Add 1:1 button.
        {
            LayoutParams lp = (LayoutParams)buttons[i].getLayoutParams();
            lp.height = lp.width;
            buttons[i].setLayoutParams(lp);
            buttons[i].setText("1:1");
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setTag(-1);
        }

        // Add aspects button.
        for (Integer o : set) {

            DebugLog.logObject("\u2605w/h", o);

            int index = map.get(o);
            --i;
            LayoutParams lp = (LayoutParams)buttons[i].getLayoutParams();
            // Height scales the width by the ratio in tenths, so ratio 13 makes the button 1.3
            // times as tall as it is wide.
            lp.height = lp.width * o / 10;
            buttons[i].setLayoutParams(lp);

            String aspectRatio = "";
            switch (o) {
                // A real ratio of 10 replaces the extra 1:1 button, which is hidden again; ratios
                // outside 10 to 20 leave the label empty.
                case 10: aspectRatio = "1:1"; {/* Already have it added before loop. */} buttons[size].setVisibility(View.GONE); break;
                case 11: aspectRatio = "1:1.1"; break;
                case 12: aspectRatio = "9:11"; break;
                case 13: aspectRatio = "3:4"; break;
                case 14: aspectRatio = "5:7"; break;
                case 15: aspectRatio = "2:3"; break;
                case 16: aspectRatio = "5:3"; break;
                case 17: aspectRatio = "9:16"; break;
                case 18: aspectRatio = "5:9"; break;
                case 19: aspectRatio = "1:2"; break;
                case 20: aspectRatio = "1:2"; break;
            }

            buttons[i].setText(aspectRatio);
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setTag(index);
        }
    }
}
