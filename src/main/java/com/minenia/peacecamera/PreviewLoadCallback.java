package com.minenia.peacecamera;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Load callback for the preview image. b() keeps the zoom attacher in step with the image view,
 * and a() does nothing.
 */
class PreviewLoadCallback implements com.a.a.m {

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
	public void a() {

	}

	@Override
	public void b() {
		// refresh the zoom attacher, or create it on first load
		if (activity.photoViewAttacher != null) {
			activity.photoViewAttacher.update();
		} else {
			activity.photoViewAttacher = new PhotoViewAttacher(activity.imageView);
		}
		return;
	}
}
