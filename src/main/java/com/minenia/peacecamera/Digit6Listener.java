/*
 * Appends the digit 6 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit6Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit6Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("6");
	}
}
