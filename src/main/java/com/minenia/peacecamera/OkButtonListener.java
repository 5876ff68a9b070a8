/*
 * Handles the OK key of the password pad according to the dialog's current mode. In modes 0 and 11
 * the typed digits are MD5-hashed and compared with the stored hash. Mode 12 accepts a new
 * password of 4 to 8 digits, or removes the password when nothing is typed. Mode 13 compares the
 * entry with the pending password and stores it on a match. Any mismatch wipes the entry and shows
 * an error, leaving the dialog on the same step.
 */
package com.minenia.peacecamera;

import android.app.Dialog;
import android.view.View;

import com.evrofen.lib.base.TextUtil;

class OkButtonListener implements View.OnClickListener
{
	final PasswordDialogFragment fragment;
	private final Dialog dialog;
	/**
	 * The dialog is kept so that updateMode can relabel it when moving between steps.
	 */
	OkButtonListener( PasswordDialogFragment frag, Dialog dialog )
	{
		fragment = frag;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		switch ( fragment.mode )
		{
		case 0:
			String hash = TextUtil.md5Hex(fragment.enteredPassword);
			if ( fragment.storedPassword.equals(hash) ) 
			{
				if ( fragment.listener != null )
				{
					fragment.listener.onPasswordResult(0);
				}
				fragment.dismiss();
			}
			else
			{
				fragment.enteredPassword = null;
				fragment.pwdView.setText(null);
				fragment.errorView.setText(R.string.password_error);
			}
			break;
		case 11:
			hash = TextUtil.md5Hex(fragment.enteredPassword);
			if ( fragment.storedPassword.equals(hash) ) 
			{
				fragment.updateMode(dialog,12);
			}
			else
			{
				fragment.enteredPassword = null;
				fragment.pwdView.setText(null);
				fragment.errorView.setText(R.string.password_error);
			}
			break;
		case 13:
			if ( fragment.pendingPassword.equals(fragment.enteredPassword) )
			{
				if ( fragment.listener != null )
				{
					fragment.app.setPassword( fragment.enteredPassword );
					fragment.listener.onPasswordResult(1);
				}
				fragment.dismiss();
			}
			else
			{
				fragment.enteredPassword = null;
				fragment.pwdView.setText(null);
				fragment.errorView.setText(R.string.password_error);
			}
			break;
		case 12:
			if ( fragment.enteredPassword == null )
			{
				if ( fragment.listener != null )
				{
					// Pressing OK with nothing typed in mode 12 stores null, which removes the
					// password.
					fragment.app.setPassword( null );
					fragment.listener.onPasswordResult(1);
				}
				fragment.dismiss();
			}
			else
			{
				int len = fragment.enteredPassword.length();
				// Accepts lengths 4 to 8: for example "123" (3 digits) or "123456789" (9 digits)
				// shows the size error and keeps the entry for further typing.
				if ( len > 3 && len < 9 )
				{
					fragment.pendingPassword = fragment.enteredPassword;
					fragment.updateMode(dialog,13);
				}
				else
				{
					fragment.errorView.setText(R.string.password_size_error);
				}
			}
			break;
		default:
			break;			
		}
	
	}
	
}
