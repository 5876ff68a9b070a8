package com.minenia.peacecamera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The gallery button opens the photo it is tagged with, or the gallery when it has no tag.
 */
class GalleryPreviewClickListener implements View.OnClickListener {

    final CameraActivity activity;

    GalleryPreviewClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getTag() == null) {
            intent = new Intent(activity, GalleryActivity.class);
        } else {
            // The tags are the ones onPictureTaken sets on the button.
            intent = new Intent(activity, PreviewActivity.class);
            intent.setData((Uri) view.getTag());
            intent.putExtra("TITLE", (String) view.getTag(R.string.tag_title));
            intent.putExtra("SUBTITLE", (String) view.getTag(R.string.tag_subtitle));
            intent.putExtra("DATE", (Long) view.getTag(R.string.tag_date));
            intent.putExtra("ID", (Long) view.getTag(R.string.tag_id));
            intent.putExtra(IntentKeys.CALLER_KEY, "CameraActivity");
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }
}
