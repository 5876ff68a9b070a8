/*
 * Toggles the preview activity's toolbar whenever the zoomable photo is tapped, after writing a
 * debug log entry.
 */
package com.minenia.peacecamera;

import android.view.View;

import com.evrofen.lib.base.DebugLog;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PreviewPhotoTapListener implements OnPhotoTapListener {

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

	PreviewPhotoTapListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		DebugLog.logObject(getClass().getSimpleName(), "★ATTACHER TAP");

		// The tap coordinates are ignored, so a tap anywhere on the photo toggles the toolbar the
		// same way.
		activity.toggleToolBar();
	}

}
