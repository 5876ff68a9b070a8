/*
 * The same toggle as the flash and picture-size buttons, but for white balance: it swaps the
 * content of the shared sub panel, and the chosen mode goes to CameraActivity as the list's
 * listener.
 */
package com.minenia.peacecamera;

import android.view.View;

/**
 * Toggles the white-balance panel (settingSubState 1), filled with the camera's modes.
 */
class WhiteBalanceClickListener implements View.OnClickListener {

    final CameraActivity activity;

    WhiteBalanceClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A tap while this panel is open closes it; if another panel is open, it is replaced
        // instead.
        if (activity.settingSubState == 1) {
            activity.hideSettingSub();
        } else if (activity.camera != null) {
            activity.settingSubPanel.removeAllViews();
            activity.whiteBalanceList = (WhiteBalanceListView) activity.inflater.inflate(
                    R.layout.layout_white_balance, activity.settingSubPanel, false);
            activity.settingSubPanel.addView(activity.whiteBalanceList);
            activity.whiteBalanceList.setWhiteBalanceModes(
                    activity.camera.getParameters().getSupportedWhiteBalance(), activity);
            CameraActivity.callSlideInSettings(activity, activity.whiteBalanceList);
            // Set after the slide starts, so ShutterAnimatorListener, which only clears the panel
            // at state 0, keeps it.
            activity.settingSubState = 1;
        }
    }
}
