/*
 * Horizontal strip of white-balance buttons that shows only the modes a camera supports and
 * reports the choice by its camera parameter name. onFinishInflate looks up every button, divider
 * and label, hides them all, tags each button with its Parameters white-balance constant and
 * routes its clicks here. setWhiteBalanceModes then reveals the buttons for the given modes,
 * grouped as auto, outdoor and indoor, and shows dividers and labels depending on which groups are
 * present. A click passes the button's tag to the listener, which is dropped when the view
 * detaches.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * This view is the single click listener for all eight buttons.
 */
public class WhiteBalanceListView extends HorizontalScrollView implements View.OnClickListener {

    private Button autoButton;
    private Button daylightButton;
    private Button cloudyButton;
    private Button shadeButton;
    private Button twilightButton;
    private View outDoorDivider;
    private Button fluorescentButton;
    private Button warmFluorescentButton;
    private Button incandescentButton;
    private View inDoorDivider;
    private TextView outDoorLabel;
    private TextView inDoorLabel;
    /**
     * Set by setWhiteBalanceModes and cleared on detach; clicks with no listener are ignored.
     */
    private OnNameSelectedListener whiteBalanceListener;

    public WhiteBalanceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in this view's inflated children, or the setVisibility calls below
        // throw.
        autoButton = (Button) findViewById(R.id.btnWbAuto);
        daylightButton = (Button) findViewById(R.id.btnWbDaylight);
        cloudyButton = (Button) findViewById(R.id.btnWbCloudy);
        shadeButton = (Button) findViewById(R.id.btnWbShade);
        twilightButton = (Button) findViewById(R.id.btnWbTwilight);
        fluorescentButton = (Button) findViewById(R.id.btnWbFluorescent);
        warmFluorescentButton = (Button) findViewById(R.id.btnWbWarmFluorescent);
        incandescentButton = (Button) findViewById(R.id.btnWbIncandescent);
        outDoorDivider = findViewById(R.id.vDividOutDoor);
        inDoorDivider = findViewById(R.id.vDividInDoor);
        outDoorLabel = (TextView) findViewById(R.id.txtOutDoor);
        inDoorLabel = (TextView) findViewById(R.id.txtInDoor);

        // Everything starts hidden, so modes the camera lacks never appear, even if
        // setWhiteBalanceModes is never called.
        autoButton.setVisibility(View.GONE);
        daylightButton.setVisibility(View.GONE);
        cloudyButton.setVisibility(View.GONE);
        shadeButton.setVisibility(View.GONE);
        twilightButton.setVisibility(View.GONE);
        fluorescentButton.setVisibility(View.GONE);
        warmFluorescentButton.setVisibility(View.GONE);
        incandescentButton.setVisibility(View.GONE);
        outDoorDivider.setVisibility(View.GONE);
        inDoorDivider.setVisibility(View.GONE);
        outDoorLabel.setVisibility(View.GONE);
        inDoorLabel.setVisibility(View.GONE);

        // Each tag holds the exact mode string the camera expects, so onClick can report it
        // without a lookup table.
        autoButton.setTag(Parameters.WHITE_BALANCE_AUTO);
        daylightButton.setTag(Parameters.WHITE_BALANCE_DAYLIGHT);
        cloudyButton.setTag(Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
        shadeButton.setTag(Parameters.WHITE_BALANCE_SHADE);
        twilightButton.setTag(Parameters.WHITE_BALANCE_TWILIGHT);
        fluorescentButton.setTag(Parameters.WHITE_BALANCE_FLUORESCENT);
        warmFluorescentButton.setTag(Parameters.WHITE_BALANCE_WARM_FLUORESCENT);
        incandescentButton.setTag(Parameters.WHITE_BALANCE_INCANDESCENT);

        autoButton.setOnClickListener(this);
        daylightButton.setOnClickListener(this);
        cloudyButton.setOnClickListener(this);
        shadeButton.setOnClickListener(this);
        twilightButton.setOnClickListener(this);
        fluorescentButton.setOnClickListener(this);
        warmFluorescentButton.setOnClickListener(this);
        incandescentButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach no listener is held; clicks are ignored until setWhiteBalanceModes runs
        // again.
        whiteBalanceListener = null;
        super.onDetachedFromWindow();
    }

    public void setWhiteBalanceModes(List<String> supportedWhiteBalanceModes,
            OnNameSelectedListener whiteBalanceListener) {
        // Stored even when the mode list is null, in which case every button stays hidden.
        this.whiteBalanceListener = whiteBalanceListener;
        // Only turns things visible; a later call with fewer modes does not hide buttons revealed
        // by an earlier one.
        if (supportedWhiteBalanceModes != null) {
            boolean isAuto = false;
            boolean isOutDoor = false;
            // Counts the indoor modes found, but is only ever tested against zero.
            int inDoorCount = 0;

            // Strings outside the eight known modes are skipped, and a duplicate just sets the
            // same button visible again.
            for (String item : supportedWhiteBalanceModes) {
                if (item.equals(Parameters.WHITE_BALANCE_AUTO)) {
                    autoButton.setVisibility(View.VISIBLE);
                    isAuto = true;
                } else if (item.equals(Parameters.WHITE_BALANCE_DAYLIGHT)) {
                    daylightButton.setVisibility(View.VISIBLE);
                    isOutDoor = true;
                } else if (item.equals(Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT)) {
                    cloudyButton.setVisibility(View.VISIBLE);
                    isOutDoor = true;
                } else if (item.equals(Parameters.WHITE_BALANCE_SHADE)) {
                    shadeButton.setVisibility(View.VISIBLE);
                    isOutDoor = true;
                } else if (item.equals(Parameters.WHITE_BALANCE_TWILIGHT)) {
                    twilightButton.setVisibility(View.VISIBLE);
                    isOutDoor = true;
                } else if (item.equals(Parameters.WHITE_BALANCE_FLUORESCENT)) {
                    fluorescentButton.setVisibility(View.VISIBLE);
                    inDoorCount++;
                } else if (item.equals(Parameters.WHITE_BALANCE_WARM_FLUORESCENT)) {
                    warmFluorescentButton.setVisibility(View.VISIBLE);
                    inDoorCount++;
                } else if (item.equals(Parameters.WHITE_BALANCE_INCANDESCENT)) {
                    incandescentButton.setVisibility(View.VISIBLE);
                    inDoorCount++;
                }
            }

            // The outdoor divider needs both auto and an outdoor mode: [auto, daylight] shows it,
            // [daylight] alone does not.
            if (isAuto && isOutDoor) {
                outDoorDivider.setVisibility(View.VISIBLE);
            }

            // Labels and the indoor divider show when auto is present or when outdoor and indoor
            // modes both are: [auto] and [daylight, fluorescent] show them, while [fluorescent,
            // incandescent] does not.
            if (isAuto || (isOutDoor && inDoorCount > 0)) {
                outDoorLabel.setVisibility(View.VISIBLE);
                inDoorLabel.setVisibility(View.VISIBLE);
                inDoorDivider.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (whiteBalanceListener != null) {
            // Reports the tag set in onFinishInflate, such as the value of WHITE_BALANCE_AUTO for
            // the auto button.
            whiteBalanceListener.onNameSelected((String) v.getTag());
        }
    }
}
