/*
 * Switches the gallery activity between its two modes when the mode radio group changes. The
 * checked id picks galleryMode and the action bar background. The gallery is then reloaded for
 * that mode with the saved galleryOption, unless a tag on modeGroup asks to skip it.
 */
package com.minenia.peacecamera;

import android.app.ActionBar;
import android.widget.RadioGroup;

import com.evrofen.lib.base.DebugLog;

class GalleryModeListener implements RadioGroup.OnCheckedChangeListener{
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	final GalleryActivity activity;
	
	private final ActionBar actionBar;
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	
	GalleryModeListener(GalleryActivity activity, ActionBar actionBar){
		this.activity = activity;
		this.actionBar = actionBar;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		DebugLog.logObject(getClass().getSimpleName(), "☆onCheckedChanged id:" + checkedId);
		
		// Only rdoSecretGallery selects mode 1, and any other id falls back to mode 0.
		if(checkedId == R.id.rdoSecretGallery){
			activity.galleryMode = 1;
			actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_actbar_privacy_line));
		}else{
			activity.galleryMode = 0;
			actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_actbar_gallery_line));
		}
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// A non-null tag suppresses exactly one reload and is consumed here, so code that checks a
		// button itself can set it first to avoid a second load.
		if(activity.modeGroup.getTag() == null){
			// no tag set, re-load the gallery
			activity.loadGallery(activity.galleryMode, null, activity.config.galleryOption, true);
		}else{
			// tag set, only clear it
			activity.modeGroup.setTag(null);
		}
		
	}

}
