/*
 * Flash-mode picker row. Its four buttons start hidden and tagged with a mode. setFlashModes then
 * shows the ones the camera lists and stores the listener, and a click passes the tapped button's
 * tag string to that listener. setFlashModes has to run after inflation, because onFinishInflate
 * hides every button.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Row of flash buttons. Only the modes the camera reports are shown; each button's tag is its
 * Camera.Parameters flash mode.
 */
public class FlashListView extends LinearLayout implements View.OnClickListener {

    /**
     * The order is off, auto, on, torch; the entries are null until onFinishInflate fills them.
     */
    private Button[] buttons = new Button[4];
    private SelectionListener flashListener;

    public FlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        buttons[0] = (Button) findViewById(R.id.btnFlashOff);
        buttons[1] = (Button) findViewById(R.id.btnFlashAuto);
        buttons[2] = (Button) findViewById(R.id.btnFlashOn);
        buttons[3] = (Button) findViewById(R.id.btnFlashTorch);

        buttons[0].setTag(Parameters.FLASH_MODE_OFF);
        buttons[1].setTag(Parameters.FLASH_MODE_AUTO);
        buttons[2].setTag(Parameters.FLASH_MODE_ON);
        buttons[3].setTag(Parameters.FLASH_MODE_TORCH);

        for (Button button : buttons) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clicks after detach are ignored.
        flashListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * A null list leaves every button hidden. This method only makes buttons visible and never
     * hides them, so it relies on a freshly inflated view each time the panel opens.
     */
    public void setFlashModes(List<String> supportedFlashModes, SelectionListener flashListener) {
        this.flashListener = flashListener;
        if (supportedFlashModes != null) {
            for (Button button : buttons) {
                // contains compares with equals, so the tag String matches a reported mode string
                // of the same text.
                if (supportedFlashModes.contains(button.getTag())) {
                    button.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Null before setFlashModes has run or after the view is detached.
        if (flashListener != null) {
            flashListener.onSelected((String) v.getTag());
        }
    }
}
