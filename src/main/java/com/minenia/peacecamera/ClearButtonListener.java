/*
 * Handles the clear key of the password pad: with nothing typed it cancels and closes the dialog,
 * otherwise it erases the typed digits.
 */
package com.minenia.peacecamera;

import android.view.View;

class ClearButtonListener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	ClearButtonListener( PasswordDialogFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		if ( fragment.enteredPassword == null )
		{
			// Any step other than the check step is reported to the listener as 1.
			if ( fragment.mode != 0 )
			{
				fragment.mode = 1;
			}
			if ( fragment.listener != null )
			{
				fragment.listener.onPasswordCancelled(fragment.mode);
			}
			fragment.dismiss();
		}
		else
		{
			fragment.enteredPassword = null;
			fragment.pwdView.setText(null);
		}
	}
}
