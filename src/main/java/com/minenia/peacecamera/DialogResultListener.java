/*
 * Receives OK or cancel presses from MessageDialogFragment, tagged with its dialog id.
 */
package com.minenia.peacecamera;

public interface DialogResultListener {
	public void onOk(int id);

	public void onCancel(int id);
}
