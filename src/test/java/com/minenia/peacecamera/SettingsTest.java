/*
 * Drives the settings screen, the password dialog, the ad shown on back and the crash report under
 * Robolectric. openSettings reaches SettingsFragment the way a user does, from the camera's setup
 * button. The tests then change preferences or press dialog keys, and check the shared app object,
 * its folders and the next started intent. Codes are typed with enter, whose result is compared
 * with the message the dialog shows, and dialog.mode reports the dialog's current stage.
 */
package com.minenia.peacecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;

import com.evrofen.lib.base.TextUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class SettingsTest extends AppTest {

    /** The settings screen as the camera's setting button opens it. */
    private SettingsFragment openSettings() {
        startCamera().get().findViewById(R.id.ibtSetup).performClick();
        // Built from the intent the setup button started; the fragment sits in the activity's
        // content view.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        idle(100);
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static PasswordDialogFragment openPasswordDialog(SettingsFragment settings) {
        Preference pref = settings.findPreference(IntentKeys.PREF_PWD_HASH);
        // Calls the preference's click listener directly, which opens the dialog tagged
        // PWD_DIALOG.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        idle(100);
        return (PasswordDialogFragment) settings.getFragmentManager().findFragmentByTag("PWD_DIALOG");
    }

    @Test
    public void saveFolderAndSilentModeReachTheCamera() {
        SettingsFragment settings = openSettings();
        ListPreference saveDir = (ListPreference) settings.findPreference(IntentKeys.PREF_SAVE_DIR);
        ListPreference silent = (ListPreference) settings.findPreference(IntentKeys.PREF_SILENT_MODE);
        assertEquals(app.getString(R.string.save_dir_open), saveDir.getSummary().toString());

        saveDir.setValue(IntentKeys.SECRET_MODE);
        silent.setValue(IntentKeys.PREVIEW_MODE);

        // The summaries follow the new values, and the next camera start picks up both settings.
        assertEquals(app.getString(R.string.save_dir_secret), saveDir.getSummary().toString());
        assertEquals(app.getString(R.string.silent_mode_preview), silent.getSummary().toString());
        CameraActivity camera = startCamera().get();
        camera.findViewById(R.id.btnShutter).performClick();
        idle(1000);
        // With SECRET_MODE the shot lands in the secret folder, and it is the only file there.
        File[] saved = new File(app.getFolderPath(IntentKeys.SECRET_MODE)).listFiles();
        assertEquals(1, saved.length);
        // A preview frame has the preview size, 960x720, not the picture size.
        assertEquals("960x720", size(saved[0].getPath()));
    }

    @Test
    public void passwordIsSetChangedAndRemoved() {
        SettingsFragment settings = openSettings();
        Preference pref = settings.findPreference(IntentKeys.PREF_PWD_HASH);
        assertEquals(app.getString(R.string.pref_pwd_hash_sum_none), pref.getSummary().toString());

        PasswordDialogFragment dialog = openPasswordDialog(settings);
        // A nine-digit code is refused with password_size_error, while four and six digits pass
        // below.
        assertEquals(app.getString(R.string.password_size_error), enter(dialog, "123456789"));
        dialog.getDialog().findViewById(R.id.buttonCLR).performClick();
        enter(dialog, "123");
        assertEquals(12, dialog.mode);
        dialog.getDialog().findViewById(R.id.buttonCLR).performClick();
        dialog.getDialog().findViewById(R.id.button4).performClick();
        // Here the typed 4 shows as the digit itself; passwordDialogModes shows the stored-code
        // check hiding it as a dot.
        assertEquals("4", dialog.pwdView.getText().toString());
        dialog.getDialog().findViewById(R.id.buttonCLR).performClick();
        enter(dialog, "1234");
        // 1234 followed by 1235 does not match, so confirming fails. A further 1234 still matches
        // the first entry and stores its MD5 hex.
        assertEquals(app.getString(R.string.password_error), enter(dialog, "1235"));
        enter(dialog, "1234");
        assertEquals(TextUtil.md5Hex("1234"), app.password);
        assertEquals(app.getString(R.string.pref_pwd_hash_sum_done), pref.getSummary().toString());

        dialog = openPasswordDialog(settings);
        assertEquals(app.getString(R.string.password_change), ((TextView) dialog.getDialog().findViewById(R.id.txtTitle)).getText().toString());
        // With a code stored the old code is asked for first: 0000 is refused, 1234 passes, then
        // 567890 is entered and confirmed.
        assertEquals(app.getString(R.string.password_error), enter(dialog, "0000"));
        enter(dialog, "1234");
        enter(dialog, "567890");
        enter(dialog, "567890");
        assertEquals(TextUtil.md5Hex("567890"), app.password);

        dialog = openPasswordDialog(settings);
        enter(dialog, "567890");
        // The old code followed by an empty one removes the password.
        enter(dialog, "");
        assertNull(app.password);
        assertEquals(app.getString(R.string.pref_pwd_hash_sum_none), pref.getSummary().toString());
    }

    @Test
    public void backShowsAdThatClosesItself() {
        CameraActivity camera = startCamera().get();

        // Back starts AdActivity with FLAG_ACTIVITY_CLEAR_TASK, so the ad replaces the whole task;
        // the ad then finishes on its own.
        camera.onBackPressed();

        Intent intent = nextStarted();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        idle(100);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void crashIsReportedOnNextStart() throws Exception {
        startCamera();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        // join waits until the thread has died of its uncaught exception, so the report file is
        // written before exists is checked.
        crash.join();
        File report = app.getFileStreamPath("BugReport");
        assertTrue(report.exists());

        // Cancel keeps the report, so the next start offers it again.
        startCamera();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(report.exists());

        startCamera();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ERROR", shadowOf(dialog).getTitle().toString());
        // Positive sends the stack trace as an ACTION_SENDTO mail and then deletes the report.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
        assertFalse(report.exists());

        // Post without a mail app neither crashes nor offers the report again.
        crash = new Thread(() -> {
            throw new IllegalStateException("again");
        });
        crash.start();
        crash.join();
        startCamera();
        // checkActivities(true) makes Robolectric throw when no app matches a started intent, as
        // with no mail app; the report is still deleted.
        shadowOf(app).checkActivities(true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(report.exists());
    }

    @Test
    public void passwordDialogModes() {
        // With a stored hash the dialog opens in mode 11 and asks for that code.
        PasswordDialogFragment dialog = PasswordDialogFragment.newInstance(1, TextUtil.md5Hex("1234"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        dialog.show(activity.getFragmentManager(), "PWD_DIALOG");
        idle(100);

        // A stored code is asked for first, and typed digits are hidden.
        assertEquals(11, dialog.mode);
        dialog.getDialog().findViewById(R.id.button7).performClick();
        assertEquals("\u25CF", dialog.pwdView.getText().toString());
        // Mode 0 sets the password_check title and leaves enteredPassword null.
        dialog.updateMode(dialog.getDialog(), 0);
        assertEquals(app.getString(R.string.password_check), ((TextView) dialog.getDialog().findViewById(R.id.txtTitle)).getText().toString());
        assertNull(dialog.enteredPassword);

        // CLR with nothing typed leaves the dialog.
        dialog.updateMode(dialog.getDialog(), 12);
        dialog.getDialog().findViewById(R.id.buttonCLR).performClick();
        idle(100);
        // Leaving resets the mode to 1 and removes the fragment.
        assertEquals(1, dialog.mode);
        assertNull(activity.getFragmentManager().findFragmentByTag("PWD_DIALOG"));
    }
}
