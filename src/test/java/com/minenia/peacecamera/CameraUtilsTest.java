/*
 * Tests CameraUtils' static helpers on Camera.Parameters filled from flattened key=value strings.
 * The apply methods return the mode they set, or null when the mode is missing from the supported
 * list, and the lookups map scene names to labels and selector drawables, with turquoise used for
 * unknown or null names.
 */
package com.minenia.peacecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import org.junit.Test;

public class CameraUtilsTest extends AppTest {

    private static Camera.Parameters parameters(String flattened) {
        // The parameters come from an opened camera, and unflatten then loads the
        // semicolon-separated key=value pairs given by the test.
        Camera.Parameters params = Camera.open(0).getParameters();
        params.unflatten(flattened);
        return params;
    }

    @Test
    public void applyFallsBackToNullWhenUnsupported() {
        Camera.Parameters params = parameters("flash-mode-values=off,on;flash-mode=off;whitebalance=auto");

        assertEquals("on", CameraUtils.applyFlashMode(params, "on"));
        assertEquals("on", params.getFlashMode());
        // Torch is not in flash-mode-values, so null is returned and the earlier on setting stays.
        assertNull(CameraUtils.applyFlashMode(params, "torch"));
        assertEquals("on", params.getFlashMode());
        // No list at all: nothing is supported.
        assertNull(CameraUtils.applyWhiteBalance(params, "auto"));
        assertNull(CameraUtils.applySceneMode(params, null));
        assertNull(CameraUtils.getPictureSize(null, 0));
    }

    @Test
    public void negativePictureSizeIndexIsTheFirstSize() {
        Camera.Parameters params = parameters("picture-size-values=800x600,640x480");

        // Index -1 picks the first listed size, 800x600, and index 1 picks 640x480.
        assertEquals(800, CameraUtils.getPictureSize(params, -1).width);
        assertEquals(640, CameraUtils.getPictureSize(params, 1).width);
    }

    @Test
    public void sceneLabelsAndColours() {
        // off reads as AUTO, action as SPORTS and the flowers constant as FLOWER; an unknown or
        // null name has no label.
        assertEquals("AUTO", CameraUtils.getSceneLabel(app, "off"));
        assertEquals("SPORTS", CameraUtils.getSceneLabel(app, Camera.Parameters.SCENE_MODE_ACTION));
        assertEquals("FLOWER", CameraUtils.getSceneLabel(app, CameraUtils.SCENE_MODE_FLOWERS));
        assertNull(CameraUtils.getSceneLabel(app, "aqua"));
        assertNull(CameraUtils.getSceneLabel(app, null));

        assertEquals(R.drawable.shutter_turquise_selector, CameraUtils.getSceneShutterDrawable(null));
        assertEquals(R.drawable.shutter_turquise_selector, CameraUtils.getSceneShutterDrawable("aqua"));
        assertEquals(R.drawable.shutter_orange_selector, CameraUtils.getSceneShutterDrawable("food"));
        assertEquals(R.drawable.ic_circle_turquise_selector, CameraUtils.getSceneCircleDrawable("aqua"));
        assertEquals(R.drawable.ic_circle_brown_selector, CameraUtils.getSceneCircleDrawable("theatre"));
    }
}
