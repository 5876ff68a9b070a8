/*
 * Shows a message dialog whose title, message, button labels, id and optional listener tag are
 * stored as fragment arguments by newInstance and read back when the dialog is built. Any null
 * text hides its view, and each button present reports the dialog id through DialogOkListener or
 * DialogCancelListener. The result receiver is chosen on attach: the host activity when it
 * implements DialogResultListener, otherwise the fragment found under the tag argument, else none.
 */
package com.minenia.peacecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialogFragment extends DialogFragment {

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Constants
	//
	// //////////////////////////////////////////////////////////////////////////////////////

	private static final String DIALOG_ID = "DIALOG_ID";
	/**
	 * These are argument keys, together with DIALOG_ID above. newInstance writes them and
	 * onCreateDialog and bindListener read them, so both sides must use the same names.
	 */
	private static final String TITLE = "TITLE";
	private static final String MESSAGE = "MESSAGE";
	private static final String OK_LABEL = "OK_LABEL";
	private static final String CANCEL_LABEL = "CANCEL_LABEL";
	private static final String TAG = "TAG";

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	DialogResultListener listener;

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	@SuppressLint("InlinedApi")
	public static MessageDialogFragment newInstance(int dialogId, String title, String message, String okLabel, String cancelLabel) {
		// With no tag, results can only reach a host activity that implements
		// DialogResultListener.
		return newInstance(dialogId, title, message, okLabel, cancelLabel, null);
	}

	public static MessageDialogFragment newInstance(int dialogId, String title, String message, String okLabel, String cancelLabel, String tag) {
		MessageDialogFragment frg = new MessageDialogFragment();
		// Arguments go in a Bundle because the framework restores fragment arguments when it
		// re-creates the fragment with its no-argument constructor.
		Bundle args = new Bundle();
		args.putInt(DIALOG_ID, dialogId);
		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		args.putString(OK_LABEL, okLabel);
		args.putString(CANCEL_LABEL, cancelLabel);
		// This tag names the fragment that should receive results, looked up in the activity's
		// FragmentManager by bindListener.
		args.putString(TAG, tag);
		frg.setArguments(args);

		return frg;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Binding on each attach points listener at the current host, including after the fragment
		// is re-created.
		bindListener(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// get bundle
		Bundle args = getArguments();
		int dlgId = args.getInt(DIALOG_ID, 0);
		String title = args.getString(TITLE, null);
		String message = args.getString(MESSAGE, null);
		String okLabel = args.getString(OK_LABEL, null);
		String cancelLabel = args.getString(CANCEL_LABEL, null);

		// prepare context
		Context activeContext = getActivity();
		// The Holo no-action-bar dialog theme styles the dialog regardless of the activity's own
		// theme.
		ContextThemeWrapper ctx = new ContextThemeWrapper(activeContext, android.R.style.Theme_Holo_Dialog_NoActionBar);

		// create dialog
		Dialog dlg = new Dialog(ctx);
		// requestFeature must precede setContentView, and the framework throws otherwise.
		dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The mask holds FULLSCREEN and LAYOUT_IN_SCREEN but the value holds only FULLSCREEN, so
		// fullscreen is set and layout-in-screen is cleared.
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dlg.setContentView(R.layout.layout_msg_dlg);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set view properties
		// set title
		TextView txtTitle = (TextView) dlg.findViewById(R.id.txtMsgDlgTitle);
		View viewLine = dlg.findViewById(R.id.viewMsgDlgLine);
		if (title != null) {
			txtTitle.setText(title);
			txtTitle.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
		} else {
			// remove all
			txtTitle.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}

		TextView txtMsg = (TextView) dlg.findViewById(R.id.txtMsgDlgMessage);
		txtMsg.setText(message);
		txtMsg.setVisibility(message == null ? View.GONE : View.VISIBLE);

		Button btnOK = (Button) dlg.findViewById(R.id.btnMsgDlgOK);
		// A null label hides the button and attaches no handler. With both labels null the dialog
		// has no buttons, and closing it any other way calls neither onOk nor onCancel.
		if (okLabel != null) {
			btnOK.setText(okLabel);
			btnOK.setVisibility(View.VISIBLE);
			btnOK.setOnClickListener(new DialogOkListener(this, dlgId));
		} else {
			btnOK.setVisibility(View.GONE);
		}

		Button btnCancel = (Button) dlg.findViewById(R.id.btnMsgDlgCancel);
		if (cancelLabel != null) {
			btnCancel.setText(cancelLabel);
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setOnClickListener(new DialogCancelListener(this, dlgId));
		} else {
			btnCancel.setVisibility(View.GONE);
		}

		return dlg;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dlg = getDialog();
		if (dlg != null) {
			// Applied in onStart, once the window exists, to span the screen width with the height
			// fitted to content.
			dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Private Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	private boolean bindListener(Activity activity) {
		boolean success = false;

		if (activity == null) {
			// nothing to bind, keep the current listener
			success = false;
		} else if (activity instanceof DialogResultListener) {
			// Activity implements listener
			listener = (DialogResultListener) activity;
			success = true;
		} else {
			// finding fragment for bind listener
			Bundle args = getArguments();
			String tag = args.getString(TAG);
			if (tag != null) {
				FragmentManager fm = activity.getFragmentManager();
				// A tag that matches no fragment, or one that does not implement
				// DialogResultListener, clears the listener.
				Fragment frg = fm.findFragmentByTag(tag);
				if (frg instanceof DialogResultListener) {
					listener = (DialogResultListener) frg;
					success = true;
				} else {
					// invalid tag
					listener = null;
				}
			} else {
				// not specify listener
				listener = null;
			}
		}

		return success;
	}
}
