/*
 * Handles the OK button of a MessageDialogFragment, sending its dialog id to onOk of the bound
 * result listener before dismissing.
 */
package com.minenia.peacecamera;

import android.view.View;

class DialogOkListener implements View.OnClickListener{
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////	
	final MessageDialogFragment dialog;
	
	private final int dialogId;
	
	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Public Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////	
	
	DialogOkListener(MessageDialogFragment dialog, int dialogId){
		this.dialog = dialog;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, and a missing listener skips only the callback.
		if (dialog.listener != null) {
			dialog.listener.onOk(dialogId);
		}

		dialog.dismiss();		
	}

}
