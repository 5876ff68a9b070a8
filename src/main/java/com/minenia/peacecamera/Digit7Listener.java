/*
 * Appends the digit 7 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit7Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit7Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("7");
	}
}
