/*
 * Appends the digit 0 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit0Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit0Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("0");
	}
}
