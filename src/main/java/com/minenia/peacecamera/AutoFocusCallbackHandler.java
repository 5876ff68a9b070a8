package com.minenia.peacecamera;

import android.hardware.Camera;

/**
 * Takes the picture once focusing ends, whether or not focus was found.
 */
class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    final CameraActivity activity;

    AutoFocusCallbackHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.capture(camera);
    }
}
