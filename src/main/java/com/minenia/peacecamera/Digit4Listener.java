/*
 * Appends the digit 4 to the entry typed in the owning password dialog.
 */
package com.minenia.peacecamera;

import android.view.View;

class Digit4Listener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	Digit4Listener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		fragment.appendDigit("4");
	}
}
