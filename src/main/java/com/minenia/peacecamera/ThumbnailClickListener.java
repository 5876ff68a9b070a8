/*
 * Turns a click on one gallery cell into an item click on the enclosing grid.
 */
package com.minenia.peacecamera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

class ThumbnailClickListener implements View.OnClickListener {

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	final GalleryAdapter adapter;
	private final ViewGroup parent;

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	ThumbnailClickListener(GalleryAdapter adapter, ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// The holder is the cell tag that getView set when it inflated the cell.
		ThumbnailHolder holder = (ThumbnailHolder) v.getTag();
		// parent must be a GridView. Position and id are passed as 0, so the real position is the
		// R.string.tag_id tag that GalleryAdapter.getView set on the thumbnail.
		GridView gv = (GridView) parent;
		// forward the click to the grid view with the thumbnail view
		gv.performItemClick(holder.thumbnail, 0, 0);
	}
}
