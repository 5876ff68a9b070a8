/*
 * Click handler on the camera screen that opens or closes the flash sub panel by reading and
 * writing CameraActivity's settingSubState, settingSubPanel and flashList, with the activity
 * itself as the listener for the chosen mode.
 */
package com.minenia.peacecamera;

import android.view.View;

/**
 * Toggles the flash panel (settingSubState 2), filled with the camera's flash modes.
 */
class FlashClickListener implements View.OnClickListener {

    final CameraActivity activity;

    FlashClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A second tap on this button closes the panel; any other state, including another panel
        // being open, falls through and replaces its contents.
        if (activity.settingSubState == 2) {
            activity.hideSettingSub();
        } else if (activity.camera != null) {
            // The white-balance, flash and picture-size panels share this one container, so
            // whatever was showing is cleared first.
            activity.settingSubPanel.removeAllViews();
            activity.flashList = (FlashListView) activity.inflater.inflate(R.layout.layout_flash,
                    activity.settingSubPanel, false);
            activity.settingSubPanel.addView(activity.flashList);
            activity.flashList.setFlashModes(activity.camera.getParameters().getSupportedFlashModes(), activity);
            CameraActivity.callSlideInSettings(activity, activity.flashList);
            // Set after the slide starts, so ShutterAnimatorListener, which only empties the panel
            // at state 0, leaves this panel in place.
            activity.settingSubState = 2;
        }
    }
}
