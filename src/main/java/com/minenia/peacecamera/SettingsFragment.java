/*
 * Shows the settings screen and keeps each list preference's summary showing the name for its
 * stored value. onCreate builds value-to-name maps from paired string arrays. onResume refreshes
 * all three summaries and listens for preference changes until onPause, and each change refreshes
 * only its own summary. The save-directory and silent-mode refreshes also copy the stored value
 * into CameraApp fields. Tapping the password preference opens the password dialog.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.evrofen.lib.base.DebugLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener

{
	/**
	 * Maps each save_dirs value to the entry of save_dirs_keys at the same index, which is shown
	 * as the summary; the values array needs at least as many entries as the keys array.
	 */
	Map saveDirNames = new HashMap();
	Map silentModeNames = new HashMap();
	CameraApp app;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		app = (CameraApp) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting);
		String[] keys = getResources().getStringArray(R.array.save_dirs_keys);
		String[] values = getResources().getStringArray(
				R.array.save_dirs_values);
		for (int i = 0; i < keys.length; i++)
		{
			saveDirNames.put(values[i], keys[i]);
		}

		keys = getResources().getStringArray(R.array.silent_mode_keys);
		values = getResources().getStringArray(R.array.silent_mode_values);
		for (int i = 0; i < keys.length; i++)
		{
			silentModeNames.put(values[i], keys[i]);
		}

		findPreference(IntentKeys.PREF_PWD_HASH).setOnPreferenceClickListener(
				new PwdPreferenceClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Sends a screen-view hit for this fragment to the app's analytics tracker each time the
		// fragment starts.
		Tracker tracker = app.getTracker(TrackerKeys.APP_TRACKER);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(getClass().getSimpleName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateSilentModeSummary();
		updateSaveDirSummary();
		updatePwdSummary();

		// The change listener is registered only while resumed; changes made while paused are
		// instead picked up by the three refreshes above.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		DebugLog.logObject( getClass().getSimpleName(), "★onSharedPreferenceChanged key:"+key);
		// Keys other than these three are ignored.
		if ( key.equals(IntentKeys.PREF_SILENT_MODE) )
		{
			updateSilentModeSummary();
		}
		else if ( key.equals( IntentKeys.PREF_SAVE_DIR ) )
		{
			updateSaveDirSummary();
		}
		else if ( key.equals( IntentKeys.PREF_PWD_HASH ) )
		{
			updatePwdSummary();
		}
	}

	private void updateSaveDirSummary()
	{
		// Defaults to IntentKeys.OPEN_MODE when nothing is stored; a value missing from the map
		// gives a null summary.
		String value = getPreferenceManager().getSharedPreferences().getString(
				IntentKeys.PREF_SAVE_DIR, IntentKeys.OPEN_MODE);
		((CameraApp) getActivity().getApplication()).saveDir = value;
		String summary = (String) saveDirNames.get(value);
		Preference pref = findPreference(IntentKeys.PREF_SAVE_DIR);
		pref.setSummary(summary);
	}

	private void updateSilentModeSummary()
	{
		// Defaults to IntentKeys.NORMAL_MODE when nothing is stored.
		String value = getPreferenceManager().getSharedPreferences().getString(
				IntentKeys.PREF_SILENT_MODE, IntentKeys.NORMAL_MODE);
		((CameraApp) getActivity().getApplication()).silentMode = value;
		String summary = (String) silentModeNames.get(value);
		Preference pref = findPreference(IntentKeys.PREF_SILENT_MODE);
		pref.setSummary(summary);
	}
	final void updatePwdSummary(){
		DebugLog.logObject(SettingsFragment.this.getClass().getSimpleName(),"★updatePwdSummary");
		String value = getPreferenceManager().getSharedPreferences().getString(
				IntentKeys.PREF_PWD_HASH, null);
		// Only presence is checked: any stored hash shows the "set" summary, and none shows the
		// "not set" one.
		int resId = (value==null)?R.string.pref_pwd_hash_sum_none:R.string.pref_pwd_hash_sum_done;
		Preference pref = findPreference(IntentKeys.PREF_PWD_HASH);
		pref.setSummary(resId);
	}
}
