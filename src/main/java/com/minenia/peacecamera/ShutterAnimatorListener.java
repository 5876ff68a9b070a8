package com.minenia.peacecamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides and empties the settings sub panel when its slide-out ends.
 */
class ShutterAnimatorListener extends AnimatorListenerAdapter {

    final CameraActivity activity;

    ShutterAnimatorListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener stays on the child's animator, so it also ends a later slide-in or a panel
        // opened before this slide-out finished; those leave settingSubState set.
        if (activity.settingSubState == 0) {
            activity.settingSubPanel.setVisibility(View.GONE);
            activity.settingSubPanel.removeAllViews();
        }
    }
}
