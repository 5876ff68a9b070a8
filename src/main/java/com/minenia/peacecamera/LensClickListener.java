/*
 * Opens LensActivity with a copy of the open camera's scene modes as the "SCENES" extra, and does
 * nothing while no camera is open.
 */
package com.minenia.peacecamera;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Opens the scene list with the camera's scene modes; the choice comes back as request 302.
 */
class LensClickListener implements View.OnClickListener {

    final CameraActivity activity;

    LensClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.camera != null) {
            Intent intent = new Intent(activity, LensActivity.class);
            // The list is copied into an ArrayList because putStringArrayListExtra takes that
            // type.
            intent.putStringArrayListExtra("SCENES",
                    new ArrayList<>(activity.camera.getParameters().getSupportedSceneModes()));
            // CameraActivity's result handling must use this same request code.
            activity.startActivityForResult(intent, 302);
            // The slide runs from the left, opposite to the right-in slide the settings and
            // gallery screens use.
            activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        }
    }
}
