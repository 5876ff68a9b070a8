package com.minenia.peacecamera;

import android.view.View;

/**
 * Toggles the picture-size panel (settingSubState 3), filled with the camera's picture sizes.
 */
class AspectButtonClickListener implements View.OnClickListener {

    final CameraActivity activity;

    AspectButtonClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.settingSubState == 3) {
            activity.hideSettingSub();
        } else if (activity.camera != null) {
            activity.settingSubPanel.removeAllViews();
            activity.aspectList = (AspectListView) activity.inflater.inflate(R.layout.layout_aspect,
                    activity.settingSubPanel, false);
            activity.settingSubPanel.addView(activity.aspectList);
            // The indexes the panel hands back are positions in this list.
            activity.aspectList.updateAspects(activity.camera.getParameters().getSupportedPictureSizes(),
                    activity);
            CameraActivity.callSlideInSettings(activity, activity.aspectList);
            activity.settingSubState = 3;
        }
    }
}
