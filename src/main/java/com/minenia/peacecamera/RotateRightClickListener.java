/*
 * Asks the rotate dialog's listener to turn by 90 degrees; does nothing when no listener is
 * attached.
 */
package com.minenia.peacecamera;

import android.view.View;

 class RotateRightClickListener implements View.OnClickListener
{
	final RotateDialogFragment fragment;

	RotateRightClickListener(RotateDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.listener != null)
		{
			fragment.listener.onRotate(90);
		}
	}
}
