/*
 * Reports a tapped thumbnail to the fragment's ThumbnailListener using the id, date key and title
 * tags that ThumbnailAdapter set, plus the fragment's bucket name; taps while no listener is set
 * are ignored.
 */
package com.minenia.peacecamera;

import android.view.View;
import android.widget.AdapterView;

class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {

    final ThumbnailFragment fragment;

    ThumbnailItemClickListener(ThumbnailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> a,
                            View v,
                            int position,
                            long id) {
        if ( fragment.listener != null) {
            // v must be the thumbnail view passed by MediaThumbnailClickListener, since the tags
            // are stored there and not on the cell's root.
            long tID = (Long) v.getTag(R.string.tag_id);
            long tDate = (Long) v.getTag(R.string.tag_date);
            String tTitle= (String) v.getTag(R.string.tag_title);
            fragment.listener.onThumbnailSelected(tID, tDate, tTitle, fragment.bucketName);
        }
    }
}
