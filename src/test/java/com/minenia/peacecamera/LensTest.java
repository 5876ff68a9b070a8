/*
 * Tests the scene list that the camera's lens button opens for a result, how the camera applies
 * the chosen scene, and SceneModeAdapter's filtering of scene names. openLens builds LensActivity
 * from the recorded result intent, and choose taps the row whose tag matches the scene, delivers
 * the lens result to the camera and pauses and resumes it. The camera applies the scene on resume,
 * and assertColor checks the selectors that colour the shutter and lens buttons.
 */
package com.minenia.peacecamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minenia.peacecamera.stubs.StandInCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LensTest extends AppTest {

    /** Opens the scene list from the camera's lens button. */
    private static LensActivity openLens(CameraActivity camera) {
        camera.findViewById(R.id.btnLens).performClick();
        ShadowActivity.IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        // The lens list is started with request code 302.
        assertEquals(302, started.requestCode);
        LensActivity lens = Robolectric.buildActivity(LensActivity.class, started.intent).setup().get();
        idle(100);
        return lens;
    }

    /** Taps the scene row and hands the result back to the camera, which then resumes. */
    private static void choose(ActivityController<CameraActivity> camera, LensActivity lens, String scene) {
        ListView list = lens.findViewById(R.id.lstLens);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are tagged with their scene name, so the matching row is found by tag, not by
            // position.
            if (scene.equals(list.getChildAt(i).getTag())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Robolectric does not return results between activities, so the lens result is handed to
        // the camera here.
        shadowOf(camera.get()).receiveResult(new Intent(camera.get(), LensActivity.class),
                shadowOf(lens).getResultCode(), shadowOf(lens).getResultIntent());
        // The pause and resume let the camera apply the scene it received.
        camera.pause().resume();
        idle(500);
    }

    /** The colour a selector shows when not pressed. */
    private static void assertColor(int expected, Drawable selector) {
        // In its default state the selector's current drawable is a GradientDrawable, whose fill
        // colour is compared.
        assertEquals(expected, ((GradientDrawable) selector.getCurrent()).getColor().getDefaultColor());
    }

    @Test
    public void lensButtonListsFilteredScenesWithIconsAndLabels() {
        LensActivity lens = openLens(startCamera().get());

        ListView list = lens.findViewById(R.id.lstLens);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i).getTag() + ":"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txtLens)).getText());
        }
        // Food appears in the list although the camera has no food scene, and HDR comes last.
        assertEquals(Arrays.asList("auto:Auto", "food:Food", "landscape:Landscape", "portrait:Portrait",
                "sports:Sports", "night:Night", "hdr:HDR"), rows);
        CameraActivityTest.assertIcon(R.drawable.lens_landscape,
                ((ImageView) list.getChildAt(2).findViewById(R.id.imgLens)).getDrawable());
    }

    @Test
    public void chosenSceneIsAppliedOnResume() {
        ActivityController<CameraActivity> camera = startCamera();

        choose(camera, openLens(camera.get()), Camera.Parameters.SCENE_MODE_LANDSCAPE);

        CameraActivity activity = camera.get();
        assertEquals(Camera.Parameters.SCENE_MODE_LANDSCAPE, activity.camera.getParameters().getSceneMode());
        Button shutter = activity.findViewById(R.id.btnShutter);
        assertEquals("LANDSCAPE", shutter.getText().toString());
        // Both are the green selectors.
        assertColor(0xff2ecc71, shutter.getBackground());
        assertColor(0xff2ecc71, ((ImageButton) activity.findViewById(R.id.btnLens)).getDrawable());
    }

    @Test
    public void foodWithoutDeviceSupportRunsAutoDarker() {
        ActivityController<CameraActivity> camera = startCamera();

        choose(camera, openLens(camera.get()), "food");

        Camera.Parameters params = camera.get().camera.getParameters();
        // Without device support, food runs in the auto scene with exposure compensation at -1,
        // keeps food as the filter and uses the orange shutter.
        assertEquals(Camera.Parameters.SCENE_MODE_AUTO, params.getSceneMode());
        assertEquals(-1, params.getExposureCompensation());
        assertEquals("food", app.selectedFilter);
        assertEquals("FOOD", ((Button) camera.get().findViewById(R.id.btnShutter)).getText().toString());
        assertColor(0xffe67e22, camera.get().findViewById(R.id.btnShutter).getBackground());
    }

    @Test
    public void cameraWithoutScenesHidesLensButton() {
        // The back camera slot is given the front camera's setup, which has no scene modes.
        StandInCamera.cameras.set(0, StandInCamera.FRONT);

        CameraActivity activity = startCamera().get();

        assertEquals(View.GONE, activity.findViewById(R.id.btnLens).getVisibility());
    }

    @Test
    public void sceneAdapterKeepsOffAndActionOnlyWithoutAutoAndSports() {
        List<String> scenes = new ArrayList<>(Arrays.asList("action", "OFF", "barcode", "sunset", "nonsense"));

        SceneModeAdapter adapter = new SceneModeAdapter(app, R.layout.layout_lens_item, scenes);

        // The list is edited in place: barcode and nonsense are dropped, food is inserted after
        // OFF, and action and sunset are kept.
        assertEquals(Arrays.asList("OFF", "food", "action", "sunset"), scenes);
        assertEquals(4, adapter.getCount());
        // Position 4 lies past the four rows, so no scene is returned.
        assertEquals(null, adapter.getScene(4));

        scenes = new ArrayList<>(Arrays.asList("off", "action", "auto", "sports", "candlelight", "text"));
        new SceneModeAdapter(app, R.layout.layout_lens_item, scenes);
        // When auto and sports are present, off and action are dropped along with candlelight, and
        // food follows auto.
        assertEquals(Arrays.asList("auto", "food", "sports", "text"), scenes);
    }
}
