package com.minenia.peacecamera;

import android.widget.ImageView;

/**
 * Per-cell holder, stored as the item view's tag.
 */
class ThumbnailHolder2 {

    ImageView thumbnail;
    final ThumbnailAdapter adapter;

    ThumbnailHolder2(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }
}
