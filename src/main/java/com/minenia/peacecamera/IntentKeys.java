package com.minenia.peacecamera;

/**
 * Keys and values shared by the screens: intent extras, preference keys and the values of the
 * save-folder and silent-mode settings (they match the arrays in res/values/arrays.xml).
 */
public final class IntentKeys {

    /**
     * Above 0, so crash reporting is on: CameraActivity installs CrashReporter and offers to post
     * a stored report on the next start.
     */
    public static final int CRASH_REPORT_LEVEL = 1;

    // Save-folder setting values
    public static final String OPEN_MODE = "open";
    public static final String SECRET_MODE = "secret";
    /** Sub-folder of the open folder that holds the copies made for sharing. */
    public static final String TMP_MODE = "share";

    // Silent-mode setting values
    public static final String NORMAL_MODE = "normal";
    public static final String PREVIEW_MODE = "preview";

    /** Intent extra naming the calling screen. */
    public static final String CALLER_KEY = "CALLER";

    /** Files the secret gallery shows without premium. */
    public static final int MAX_INDEX = 30;

    // Preference keys
    public static final String PREF_FIRST_NORMAL = "first_normal";
    public static final String PREF_FIRST_PRIVACY = "first_privacy";
    public static final String PREF_PWD_HASH = "pwd_hash";
    public static final String PREF_SAVE_DIR = "save_dir";
    public static final String PREF_SILENT_MODE = "silent_mode";

    public static final String AD_UNIT_ID_1 = "interstitial-1";

    private IntentKeys() {
    }
}
