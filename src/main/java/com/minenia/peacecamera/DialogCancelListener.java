/*
 * Handles the cancel button of a MessageDialogFragment. It reports the dialog id to the fragment's
 * result listener, if one is bound, and then closes the dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class DialogCancelListener implements View.OnClickListener{
	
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
	
	DialogCancelListener(MessageDialogFragment dialog, int dialogId){
		this.dialog = dialog;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(View v) {
		// listener is null when bindListener found no receiver, and the dialog still closes in
		// that case.
		if (dialog.listener != null) {
			dialog.listener.onCancel(dialogId);
		}

		dialog.dismiss();
	}

}
