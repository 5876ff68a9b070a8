/*
 * Shows a full-screen numeric password pad driven by a small state machine kept in the mode field.
 * newInstance passes the starting mode and the current hash as arguments. onCreateDialog reads
 * them, wires one listener per key, and calls updateMode to label the screen. The OK and clear
 * listeners read and write the package-private fields directly and call updateMode to move between
 * steps. Results and cancellations go to the host activity when it implements
 * PasswordDialogListener.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrofen.lib.base.TextUtil;

public class PasswordDialogFragment extends DialogFragment
{
	/**
	 * Holds the host activity when it implements PasswordDialogListener, else null; every callback
	 * site checks it first.
	 */
	PasswordDialogListener listener;
	CameraApp app;
	/**
	 * Holds the digits typed so far, or null when nothing is typed; it is reset by updateMode and
	 * by the clear and error paths.
	 */
	String enteredPassword;
	/**
	 * Holds the hash of the current password from the CURRENT_PWD argument; null means no password
	 * is set, which sends mode 1 straight to step 12.
	 */
	String storedPassword;
	/**
	 * Holds the new password between step 12 and its confirmation in step 13.
	 */
	String pendingPassword;
	/**
	 * Holds the current step; updateMode sets it and the OK handler switches on it.
	 */
	int mode;
	TextView pwdView;
	private TextView titleView;
	private TextView messageView;
	TextView errorView;
	public static PasswordDialogFragment newInstance( int mode, String pwd )
	{
		Bundle args = new Bundle();
		args.putInt("MODE", mode);
		args.putString("CURRENT_PWD", pwd);
		PasswordDialogFragment frag = new PasswordDialogFragment();
		frag.setArguments(args);
		return frag;
	}
	@Override
    public void onAttach( Activity activity )
    {
        super.onAttach(activity);
        if (activity instanceof PasswordDialogListener)
        {
            listener = (PasswordDialogListener) activity;
        }
        else
        {
        	listener = null;
        }
		app = (CameraApp) activity.getApplication();

    }
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		// State is reset each time the dialog is created, so a recreated dialog restarts from the
		// argument mode with nothing typed.
		enteredPassword = null;
		storedPassword = getArguments().getString("CURRENT_PWD");
		mode = getArguments().getInt("MODE", 0);
		ContextThemeWrapper theme = new ContextThemeWrapper(
				getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar );
		final Dialog dialog = new Dialog(theme);
		
		// The window must get requestFeature before setContentView, or the platform throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.layout_password);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		titleView = (TextView) dialog.findViewById(R.id.txtTitle);
		pwdView = (TextView) dialog.findViewById(R.id.txtPWD);
		messageView = (TextView) dialog.findViewById(R.id.txtPwdMsg);
		errorView = (TextView) dialog.findViewById(R.id.txtErrMsg);
	
		dialog.findViewById(R.id.button0).setOnClickListener(new Digit0Listener(this));
		dialog.findViewById(R.id.button1).setOnClickListener(new Digit1Listener(this));
		dialog.findViewById(R.id.button2).setOnClickListener(new Digit2Listener(this));
		dialog.findViewById(R.id.button3).setOnClickListener(new Digit3Listener(this));
		dialog.findViewById(R.id.button4).setOnClickListener(new Digit4Listener(this));
		dialog.findViewById(R.id.button5).setOnClickListener(new Digit5Listener(this));
		dialog.findViewById(R.id.button6).setOnClickListener(new Digit6Listener(this));
		dialog.findViewById(R.id.button7).setOnClickListener(new Digit7Listener(this));
		dialog.findViewById(R.id.button8).setOnClickListener(new Digit8Listener(this));
		dialog.findViewById(R.id.button9).setOnClickListener(new Digit9Listener(this));

		dialog.findViewById(R.id.buttonCLR).setOnClickListener(new ClearButtonListener(this));
		dialog.findViewById(R.id.buttonOK).setOnClickListener(new OkButtonListener(this,dialog));
		// Labels the views for the starting mode; mode 1 resolves here to 11 or 12.
		updateMode(dialog,mode);
		return dialog;
	}
	
	@Override
	public void onCancel( DialogInterface dialog )
	{
		super.onCancel(dialog);
		// Cancelling, for example with the back key, reports 0 while checking and 1 for any other
		// step.
		if ( mode == 0 ) 
		{
			mode = 0;
		}
		else
		{
			mode = 1;
		}
		if ( listener != null )
		{
			listener.onPasswordCancelled(mode);
		}
	}
	
	// 0: check, 1: change or entry, 11: current password, 12: new password, 13: confirm new password
	void updateMode( Dialog dialog, int newMode )
	{
		// Every transition clears the shown entry, the error text and the typed digits.
		pwdView.setText(null);
		errorView.setText(null);
		enteredPassword = null;
		switch ( newMode )
		{
		case 0:
			titleView.setText(R.string.password_check);
			messageView.setText(R.string.password_msg_enter);
			pwdView.setHint(null);
			mode = 0;
			break;
		case 1:
			// Mode 1 is never kept: it becomes 11 when a password exists, else 12, and one
			// recursive call labels that step.
			if ( storedPassword != null )
			{
				mode = 11;
			}
			else
			{
				mode = 12;
			}
			updateMode(dialog,mode);
			break;
		case 11:
			titleView.setText(R.string.password_change);
			messageView.setText(R.string.password_msg_current);
			pwdView.setHint(R.string.password_current);
			mode = 11;
			break;
		case 12:
			// The title distinguishes setting a first password from changing an existing one.
			if ( storedPassword == null )
			{
				titleView.setText(R.string.password_entry);
			}
			else
			{
				titleView.setText(R.string.password_change);
			}
			messageView.setText(R.string.password_msg_new);
			pwdView.setHint(R.string.password_hint);
			mode = 12;
			break;
		case 13:
			titleView.setText(R.string.password_check);
			messageView.setText(R.string.password_msg_check);
			pwdView.setHint(null);
			mode = 13;
			break;
		default:
			break;
		}
	}
	/**
	 * Called by the digit listeners; for example, after "1" and then "2" the entry is "12" and the
	 * view shows two dots.
	 */
	final void appendDigit( String num )
	{
		if ( enteredPassword != null )
		{
			enteredPassword = enteredPassword + num;
		}
		else
		{
			enteredPassword = num;
		}
		// Only step 12, entering the new password, shows the digits in clear; every other step
		// masks them.
		if ( mode != 12 )
		{
			String dots = TextUtil.repeatString("\u25CF", enteredPassword.length() );
			pwdView.setText(dots);
		}
		else
		{
			pwdView.setText( enteredPassword );
		}
	}
}
