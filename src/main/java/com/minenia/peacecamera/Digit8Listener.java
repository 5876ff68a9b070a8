/*
 * Appends the digit 8 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit8Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit8Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("8");
	}
}
