/*
 * Appends the digit 1 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit1Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit1Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("1");
	}
}
