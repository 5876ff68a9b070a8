package com.minenia.peacecamera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Maps the sensor angle to orientationState, with the codes PreviewOrientationListener uses for
 * the portrait screen: 1 portrait, 2 upside down, 3 landscape, 4 reverse landscape. The buttons
 * turn on every change.
 */
class OrientationChangeListener extends OrientationEventListener {

    final CameraActivity activity;

    OrientationChangeListener(CameraActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int mode = activity.orientationState;

        // -1 (unknown) and 315-44 are portrait. Exactly 45 keeps the last code.
        if (orientation >= 315 || orientation < 45) {
            mode = 1;
        } else if (orientation >= 225) {
            mode = 3;
        } else if (orientation >= 135) {
            mode = 2;
        } else if (orientation > 45) {
            mode = 4;
        }

        if (mode != activity.orientationState) {
            activity.orientationState = mode;
            activity.rotateButtons(mode, 300);
        }
    }
}
