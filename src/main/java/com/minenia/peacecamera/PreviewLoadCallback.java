package com.minenia.peacecamera;

import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Load callback for the preview image. onSuccess() keeps the zoom attacher in step with the image
 * view, and onError() does nothing.
 */
class PreviewLoadCallback implements Callback {

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	final PreviewActivity activity;

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////

	PreviewLoadCallback(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError() {

	}

	@Override
	public void onSuccess() {
		// refresh the zoom attacher, or create it on first load
		if (activity.photoViewAttacher != null) {
			activity.photoViewAttacher.update();
		} else {
			activity.photoViewAttacher = new PhotoViewAttacher(activity.imageView);
		}
	}
}
