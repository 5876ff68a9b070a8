/*
 * Appends the digit 9 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit9Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit9Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("9");
	}
}
