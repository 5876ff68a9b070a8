/*
 * Closes the rotate dialog, first calling onClose on its listener when one is attached.
 */
package com.minenia.peacecamera;

import android.view.View;

 class CloseClickListener implements View.OnClickListener
{
	final RotateDialogFragment fragment;

	CloseClickListener(RotateDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.listener != null)
		{
			fragment.listener.onClose();
		}
		fragment.dismiss();
	}
}
