/*
 * Settings button on the camera screen: opens SettingActivity with the same right-in, left-out
 * slide the gallery uses, and needs no open camera.
 */
package com.minenia.peacecamera;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final CameraActivity activity;

    SettingsClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }
}
