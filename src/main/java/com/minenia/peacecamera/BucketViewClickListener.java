/*
 * Turns a click on a bucket cell's thumbnail into an item click on the whole cell, so the grid's
 * OnItemClickListener handles both.
 */
package com.minenia.peacecamera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

class BucketViewClickListener implements View.OnClickListener {

    final BucketAdapter adapter;
    private final ViewGroup parent;
    private final View itemView;

    BucketViewClickListener(BucketAdapter adapter, ViewGroup parent, View itemView) {
        this.adapter = adapter;
        this.parent = parent;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        GridView grid = (GridView) parent;
        // Position and id are passed as 0 because the item listener reads the cell's tag, not the
        // position.
        grid.performItemClick(itemView, 0, 0);
    }
}
