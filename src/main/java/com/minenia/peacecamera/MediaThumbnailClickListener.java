/*
 * Turns a click on a thumbnail cell into a grid item click that carries the thumbnail view and its
 * image id, so ThumbnailItemClickListener can read the tags set on that view.
 */
package com.minenia.peacecamera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

class MediaThumbnailClickListener implements View.OnClickListener {

    final ThumbnailAdapter adapter;
    private final ViewGroup parent;

    MediaThumbnailClickListener(ThumbnailAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        MediaThumbnailHolder holder = (MediaThumbnailHolder) view.getTag();
        // The id tag is set in ThumbnailAdapter.bindView; the cast and unboxing need the cell to
        // have been bound.
        long id = (Long) holder.thumbnail.getTag(R.string.tag_id);
        GridView grid = (GridView) parent;
        grid.performItemClick(holder.thumbnail, 0, id);
    }
}
