/*
 * Appends the digit 3 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit3Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit3Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("3");
	}
}
