/*
 * Passes a tap on the premium button to the secret fragment's listener, if one is attached.
 */
package com.minenia.peacecamera;

import android.view.View;

class PremiumClickListener implements View.OnClickListener
{
	final SecretFragment fragment;
	PremiumClickListener( SecretFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onClick(View v)
	{
		if ( fragment.listener != null )
		{
			fragment.listener.onPremiumRequested();
		}
	}
}
