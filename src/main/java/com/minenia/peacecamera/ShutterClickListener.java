/*
 * Shutter button: passes every tap straight to CameraActivity.takePicture with no checks of its
 * own.
 */
package com.minenia.peacecamera;

import android.view.View;

class ShutterClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ShutterClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.takePicture();
    }
}
