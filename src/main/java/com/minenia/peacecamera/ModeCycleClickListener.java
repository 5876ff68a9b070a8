package com.minenia.peacecamera;

import android.view.View;

/**
 * Opens the next camera. The button's tag holds the index of the open one.
 */
class ModeCycleClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ModeCycleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int next = ((Integer) view.getTag() + 1) % activity.app.cameraCount;
        CameraActivity.callOpenCamera(activity, next);
        // openCamera falls back to camera 0, so the tag follows the camera actually opened.
        view.setTag(activity.app.selectedCamera);
    }
}
