/*
 * Helpers around the legacy android.hardware.Camera API: opening a camera without throwing,
 * choosing supported values on a Camera.Parameters object, and turning a scene mode string into
 * its label and into shutter and icon drawables. The apply methods change only the Parameters
 * object they are given, so the caller still has to pass it back with Camera.setParameters for
 * anything to take effect. Scene mode strings are compared exactly, including three extra mode
 * strings declared at the end of the class.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public final class CameraUtils {

    /**
     * Camera.open throws a RuntimeException when the camera is in use or missing; that and any
     * other exception become a null return, so callers must check for null.
     */
    public static Camera openCamera(int cameraNo) {
        Camera camera = null;

        try {
            camera = Camera.open(cameraNo);
        } catch (Exception e) {
            camera = null;
            // TODO エラーハンドリング
        }

        return camera;
    }

    /**
     * Returns null when parameters is null. A negative position is raised to 0, so -2 picks the
     * first supported size, but there is no upper clamp, so position must be below the number of
     * supported sizes or get throws IndexOutOfBoundsException.
     */
    public static Camera.Size getPictureSize(Camera.Parameters parameters, int position) {
        Camera.Size size = null;

        if (parameters == null) {
            return size;
        }

        if (position < 0) {
            position = 0;
        }

        // The supported list is read fresh on each call, so the index follows the order in which
        // the device reports its sizes.
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        size = sizeList.get(position);

        return size;
    }

    /**
     * Sets the scene mode only when value appears in the supported list, and then returns it. A
     * null list, a null value or an unlisted value returns null and leaves parameters unchanged.
     * The apply methods below follow the same pattern for their own settings.
     */
    public static String applySceneMode(Camera.Parameters parameters, String value) {
        List<String> modeList = parameters.getSupportedSceneModes();
        String result = null;

        // getSupportedSceneModes returns null when the device offers no scene modes, hence this
        // check.
        if (modeList != null) {
            for (String mode : modeList) {
                if (mode.equals(value)) {
                    parameters.setSceneMode(value);
                    result = value;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same lookup as applySceneMode, against the supported flash modes; requesting torch on a
     * device that lists only off returns null.
     */
    public static String applyFlashMode(Camera.Parameters parameters, String value) {
        List<String> modeList = parameters.getSupportedFlashModes();
        String result = null;

        if (modeList != null) {
            for (String mode : modeList) {
                if (mode.equals(value)) {
                    parameters.setFlashMode(value);
                    result = value;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same lookup against the supported focus modes; a non-null return is the value now set on
     * parameters.
     */
    public static String applyFocusMode(Camera.Parameters parameters, String value) {
        List<String> modeList = parameters.getSupportedFocusModes();
        String result = null;

        if (modeList != null) {
            for (String mode : modeList) {
                if (mode.equals(value)) {
                    parameters.setFocusMode(value);
                    result = value;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same lookup against the supported antibanding values, returning null when none match.
     */
    public static String applyAntibanding(Camera.Parameters parameters, String value) {
        List<String> modeList = parameters.getSupportedAntibanding();
        String result = null;

        if (modeList != null) {
            for (String mode : modeList) {
                if (mode.equals(value)) {
                    parameters.setAntibanding(value);
                    result = value;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same lookup against the supported white balance values, returning null when none match.
     */
    public static String applyWhiteBalance(Camera.Parameters parameters, String value) {
        List<String> modeList = parameters.getSupportedWhiteBalance();
        String result = null;

        if (modeList != null) {
            for (String mode : modeList) {
                if (mode.equals(value)) {
                    parameters.setWhiteBalance(value);
                    result = value;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns a localized label through context.getString, or null for a null or unrecognised
     * mode, so callers must handle null. Several modes share a label: action and sports both give
     * the sports label, and off gives the auto label.
     */
    public static String getSceneLabel(Context context, String mode) {
        String label = null;

        // Every branch that reaches getString overwrites this starting value, so it only matters
        // if the chain is edited.
        int id = R.string.SCENE_LABEL_AUTO;

        if (mode == null) {
            return null;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_AUTO)) {
            id = R.string.SCENE_LABEL_AUTO;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_ACTION)) {
            id = R.string.SCENE_LABEL_SPORTS;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SPORTS)) {
            id = R.string.SCENE_LABEL_SPORTS;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_BEACH)) {
            id = R.string.SCENE_LABEL_BEACH;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_FIREWORKS)) {
            id = R.string.SCENE_LABEL_FIREWORKS;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_HDR)) {
            id = R.string.SCENE_LABEL_HDR;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_LANDSCAPE)) {
            id = R.string.SCENE_LABEL_LANDSCAPE;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_NIGHT)) {
            id = R.string.SCENE_LABEL_NIGHT;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT)) {
            id = R.string.SCENE_LABEL_NIGHT_PORTRAIT;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_PARTY)) {
            id = R.string.SCENE_LABEL_PARTY;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_PORTRAIT)) {
            id = R.string.SCENE_LABEL_PORTRAIT;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SNOW)) {
            id = R.string.SCENE_LABEL_SNOW;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
            id = R.string.SCENE_LABEL_STEADYPHOTO;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SUNSET)) {
            id = R.string.SCENE_LABEL_SUNSET;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_THEATRE)) {
            id = R.string.SCENE_LABEL_THEATRE;
        } else if (mode.equals(SCENE_MODE_FOOD)) {
            id = R.string.SCENE_LABEL_FOOD;
        } else if (mode.equals(SCENE_MODE_FLOWERS)) {
            id = R.string.SCENE_LABEL_FLOWER;
        } else if (mode.equals(SCENE_MODE_TEXT)) {
            id = R.string.SCENE_LABEL_TEXT;
        } else if (mode.equals("off")) {
            // "off" は AUTO のラベルで表示する
            id = R.string.SCENE_LABEL_AUTO;
        } else {
            return null;
        }

        label = context.getString(id);

        return label;
    }

    /**
     * Unlike getSceneLabel, this never returns an unset value: null and unknown modes fall back to
     * the turquise selector. Some colors are shared, such as food and party on orange or sunset
     * and flowers on purple; keep this table in step with getSceneCircleDrawable so the shutter
     * and the circle icon match.
     */
    public static int getSceneShutterDrawable(String mode) {
        // Every branch below overwrites this value, so the initial one is never returned.
        int res = R.drawable.shutter_orange_selector;

        if (mode == null) {
            res = R.drawable.shutter_turquise_selector;
        } else if (mode.equals(SCENE_MODE_FOOD)) {
            res = R.drawable.shutter_orange_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_AUTO)) {
            res = R.drawable.shutter_turquise_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_LANDSCAPE)) {
            res = R.drawable.shutter_green_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_FIREWORKS)) {
            res = R.drawable.shutter_gray_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_PORTRAIT)) {
            res = R.drawable.shutter_pink_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT)) {
            res = R.drawable.shutter_yellow_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_NIGHT)) {
            res = R.drawable.shutter_yellow_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_BEACH)) {
            res = R.drawable.shutter_navy_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SPORTS)) {
            res = R.drawable.shutter_blue_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_ACTION)) {
            res = R.drawable.shutter_blue_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SNOW)) {
            res = R.drawable.shutter_asphalt_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
            res = R.drawable.shutter_red_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SUNSET)) {
            res = R.drawable.shutter_purple_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_PARTY)) {
            res = R.drawable.shutter_orange_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_THEATRE)) {
            res = R.drawable.shutter_brown_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_HDR)) {
            res = R.drawable.shutter_red_selector;
        } else if (mode.equals(SCENE_MODE_FLOWERS)) {
            res = R.drawable.shutter_purple_selector;
        } else if (mode.equals(SCENE_MODE_TEXT)) {
            res = R.drawable.shutter_asphalt_selector;
        } else {
            res = R.drawable.shutter_turquise_selector;
        }

        return res;
    }

    /**
     * Same mapping as getSceneShutterDrawable, but using the circle icon selectors: landscape
     * gives the green circle, and null or unknown modes give the turquise one.
     */
    public static int getSceneCircleDrawable(String mode) {
        int res = R.drawable.ic_circle_orange_selector;

        if (mode == null) {
            res = R.drawable.ic_circle_turquise_selector;
        } else if (mode.equals(SCENE_MODE_FOOD)) {
            res = R.drawable.ic_circle_orange_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_AUTO)) {
            res = R.drawable.ic_circle_turquise_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_LANDSCAPE)) {
            res = R.drawable.ic_circle_green_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_FIREWORKS)) {
            res = R.drawable.ic_circle_gray_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_PORTRAIT)) {
            res = R.drawable.ic_circle_pink_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT)) {
            res = R.drawable.ic_circle_yellow_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_NIGHT)) {
            res = R.drawable.ic_circle_yellow_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_BEACH)) {
            res = R.drawable.ic_circle_navy_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SPORTS)) {
            res = R.drawable.ic_circle_blue_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_ACTION)) {
            res = R.drawable.ic_circle_blue_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SNOW)) {
            res = R.drawable.ic_circle_asphalt_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
            res = R.drawable.ic_circle_red_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_SUNSET)) {
            res = R.drawable.ic_circle_purple_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_PARTY)) {
            res = R.drawable.ic_circle_orange_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_THEATRE)) {
            res = R.drawable.ic_circle_brown_selector;
        } else if (mode.equals(Camera.Parameters.SCENE_MODE_HDR)) {
            res = R.drawable.ic_circle_red_selector;
        } else if (mode.equals(SCENE_MODE_FLOWERS)) {
            res = R.drawable.ic_circle_purple_selector;
        } else if (mode.equals(SCENE_MODE_TEXT)) {
            res = R.drawable.ic_circle_asphalt_selector;
        } else {
            res = R.drawable.ic_circle_turquise_selector;
        }

        return res;
    }

    /**
     * Extra scene mode strings, matched exactly and case-sensitively by the label and drawable
     * lookups above.
     */
    public static final String SCENE_MODE_FOOD = "food";

    public static final String SCENE_MODE_FLOWERS = "flowers";

    public static final String SCENE_MODE_TEXT = "text";
}
