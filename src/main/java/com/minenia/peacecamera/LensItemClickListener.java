/*
 * Ends the lens picker with the tapped scene: the cell's tag goes back to the caller as the
 * "SCENE" extra of a RESULT_OK intent.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LensItemClickListener implements AdapterView.OnItemClickListener{
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	final LensActivity activity;

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	
	LensItemClickListener(LensActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// get value
		String value = (String) view.getTag();

		// The value comes from the cell's tag, not from position or id, so a cell without a tag
		// returns a null SCENE.
		Intent intent = new Intent();
		intent.putExtra("SCENE", value);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// Called right after finish so that the given animations play for this exit.
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	}

}
