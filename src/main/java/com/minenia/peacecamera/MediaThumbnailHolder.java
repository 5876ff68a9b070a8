/*
 * Holds the thumbnail view of one image cell; ThumbnailAdapter sets it as the cell's tag.
 */
package com.minenia.peacecamera;

import android.widget.ImageView;

class MediaThumbnailHolder {

    ImageView thumbnail;
    final ThumbnailAdapter adapter;

    MediaThumbnailHolder(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }
}
