package com.minenia.peacecamera;

import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.evrofen.lib.base.TextUtil;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * State shared by the screens. The settings and first-use flags are kept in the default
 * SharedPreferences and read back in onCreate; the rest lives as long as the process.
 */
public class CameraApp extends Application {

    // Camera
    int cameraCount;
    int selectedCamera;
    /** Picture-size index per camera; below 0 selects the square crop. */
    int[] cameraValues;
    /** Scene mode chosen on the lens screen. */
    String selectedFilter;

    // Settings
    /** Save-folder setting: IntentKeys.OPEN_MODE or SECRET_MODE. */
    String saveDir;
    /** Silent-mode setting: IntentKeys.NORMAL_MODE or PREVIEW_MODE. */
    String silentMode;
    /** md5Hex of the gallery code, or null. */
    String password;

    // First-use messages
    boolean firstNormal;
    boolean showFirstPrivacy;

    // Premium purchase
    boolean premium;
    boolean billingReady;
    /** Boolean option loadGallery hands to the bucket list: true lists the root buckets. */
    boolean galleryOption = true;

    /** Set when a photo outside the media store changed, so the secret grid reloads. */
    boolean mediaChanged;

    // Share
    /** "package/class" of the last three share targets, newest first. */
    String[] shareOptions = new String[3];
    boolean deleteExif = true;
    boolean reduceSize = true;

    private final Map<TrackerKeys, Tracker> trackers = new EnumMap<>(TrackerKeys.class);

    @Override
    public void onCreate() {
        super.onCreate();

        cameraCount = Camera.getNumberOfCameras();
        cameraValues = new int[cameraCount];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        saveDir = prefs.getString(IntentKeys.PREF_SAVE_DIR, IntentKeys.OPEN_MODE);
        silentMode = prefs.getString(IntentKeys.PREF_SILENT_MODE, IntentKeys.NORMAL_MODE);
        password = prefs.getString(IntentKeys.PREF_PWD_HASH, null);
        firstNormal = prefs.getBoolean(IntentKeys.PREF_FIRST_NORMAL, true);
        showFirstPrivacy = prefs.getBoolean(IntentKeys.PREF_FIRST_PRIVACY, true);
    }

    void setSelectedCamera(int camera) {
        selectedCamera = camera;
    }

    void setCameraValue(int camera, int value) {
        cameraValues[camera] = value;
    }

    void setSelectedFilter(String filter) {
        selectedFilter = filter;
    }

    void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * OPEN_MODE is the public camera folder; SECRET_MODE a private folder that the media store
     * does not index.
     */
    String getFolderPath(String mode) {
        File folder;
        if (IntentKeys.SECRET_MODE.equals(mode)) {
            folder = new File(getFilesDir(), IntentKeys.SECRET_MODE);
        } else {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    getString(R.string.camera_dir_name));
        }
        return folder.getPath();
    }

    /**
     * Stores the md5Hex of the code; null removes it.
     */
    void setPassword(String plain) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (plain == null) {
            password = null;
            editor.remove(IntentKeys.PREF_PWD_HASH);
        } else {
            password = TextUtil.md5Hex(plain);
            editor.putString(IntentKeys.PREF_PWD_HASH, password);
        }
        editor.apply();
    }

    /**
     * Marks a first-use message as shown.
     */
    void clearFirstFlag(String key) {
        if (IntentKeys.PREF_FIRST_NORMAL.equals(key)) {
            firstNormal = false;
        } else if (IntentKeys.PREF_FIRST_PRIVACY.equals(key)) {
            showFirstPrivacy = false;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, false).apply();
    }

    /**
     * Keeps the share choices and puts the target first among the last three.
     */
    void saveShareSettings(boolean delExif, boolean reduce, String pkg, String cls) {
        deleteExif = delExif;
        reduceSize = reduce;
        String target = pkg + File.separator + cls;
        // The entries before the target's old place (or all but the oldest) move down one slot.
        int last = shareOptions.length - 1;
        for (int i = 0; i < shareOptions.length; i++) {
            if (target.equals(shareOptions[i])) {
                last = i;
                break;
            }
        }
        System.arraycopy(shareOptions, 0, shareOptions, 1, last);
        shareOptions[0] = target;
    }

    Tracker getTracker(TrackerKeys key) {
        Tracker tracker = trackers.get(key);
        if (tracker == null) {
            tracker = new Tracker(key.name());
            trackers.put(key, tracker);
        }
        return tracker;
    }
}
