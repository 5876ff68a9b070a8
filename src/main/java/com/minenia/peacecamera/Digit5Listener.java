/*
 * Appends the digit 5 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit5Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit5Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("5");
	}
}
