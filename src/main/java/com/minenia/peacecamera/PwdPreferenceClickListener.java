/*
 * When the password preference is tapped, opens the password dialog in mode 1 with the app's
 * current password, unless a dialog with that tag is already showing; it always reports the click
 * as handled.
 */
package com.minenia.peacecamera;

import android.preference.Preference;

class PwdPreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsFragment fragment;
	PwdPreferenceClickListener( SettingsFragment frag )
	{
		fragment = frag;
	}
	@Override
    public boolean onPreferenceClick(Preference preference){
		if ( fragment.getFragmentManager().findFragmentByTag("PWD_DIALOG") == null )
		{
			PasswordDialogFragment.newInstance(1,fragment.app.password).show(
				fragment.getFragmentManager(),"PWD_DIALOG");
		}
		return true;
	}
}
