/*
 * Full-screen settings screen that shows a SettingsFragment as its entire content and slides out
 * on home or back. It also receives password dialog results and, for mode 1, asks the fragment to
 * refresh its password summary.
 */
package com.minenia.peacecamera;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import com.evrofen.lib.base.DebugLog;

public class SettingActivity extends PreferenceActivity implements PasswordDialogListener {

    private SettingsFragment settingsFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Replacing android.R.id.content makes the fragment fill the screen, and each onCreate
        // installs a new one. The reference is kept for onPasswordResult.
        settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the home button, with the same reverse slide animation.
        finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    @Override
    public void onPasswordResult(int mode) {
        DebugLog.logObject(getClass().getSimpleName(), "★onPwdCheckOK mode:" + mode);
        // Only mode 1 refreshes the summary; other modes are just logged.
        if (1 == mode && settingsFragment != null) {
            settingsFragment.updatePwdSummary();
        }
    }

    @Override
    public void onPasswordCancelled(int mode) {
    }

}
