/*
 * Appends the digit 2 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit2Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit2Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("2");
	}
}
