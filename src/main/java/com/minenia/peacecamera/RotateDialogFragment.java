/*
 * Shows a full-screen dialog with rotate-left, rotate-right and close controls. Each control gets
 * its own listener object holding this fragment. Those listeners read the listener field, which
 * onAttach sets when the host activity implements RotateDialogListener. They report a turn of -90
 * or 90 degrees, or a close.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class RotateDialogFragment extends DialogFragment
{
	private ImageView rotateLeftView;
	private ImageView rotateRightView;
	/**
	 * Null when the host does not implement RotateDialogListener; the click listeners then skip
	 * the callback, though close still dismisses the dialog.
	 */
	RotateDialogListener listener;

	public static RotateDialogFragment newInstance()
	{
		return new RotateDialogFragment();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof RotateDialogListener)
		{
			listener = (RotateDialogListener) activity;
		}
		else
		{
			listener = null;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		ContextThemeWrapper theme = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
		// The Holo theme wrapper gives the dialog a style without an action bar.
		final Dialog dialog = new Dialog(theme);

		// This call must precede setContentView, which the window enforces.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.layout_rotate);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(this));
		rotateLeftView = (ImageView) dialog.findViewById(R.id.imgRotateLeft);
		rotateRightView = (ImageView) dialog.findViewById(R.id.imgRotateRight);
		rotateLeftView.setOnClickListener(new RotateLeftClickListener(this));
		rotateRightView.setOnClickListener(new RotateRightClickListener(this));
		return dialog;
	}
}
