/*
 * Robolectric tests drive CameraActivity through view clicks and its package-visible fields, then
 * check the camera parameters, saved files, media-store rows and started intents that result. Each
 * test starts the activity through the inherited startCamera helper and acts on it, often with a
 * shutter click followed by idle before anything is read. It then inspects state kept on the
 * shared app object, such as selectedCamera, saveDir, silentMode and cameraValues. Tests that edit
 * StandInCamera.cameras call app.onCreate after the edit and before the activity starts.
 */
package com.minenia.peacecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.minenia.peacecamera.stubs.StandInCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivityTest extends AppTest {

    /** The image shown is the given drawable resource. */
    static void assertIcon(int expected, Drawable shown) {
        // Two Drawable objects loaded from the same resource are distinct instances, so equality
        // is checked on their shared constant state instead.
        assertEquals(RuntimeEnvironment.getApplication().getDrawable(expected).getConstantState(),
                shown.getConstantState());
    }

    private static File onlyFile(String folder) {
        // listFiles returns null for a folder that does not exist, and then files.length throws;
        // the isFile filter skips subfolders, and the count of one means any leftover photo also
        // fails the test.
        File[] files = new File(folder).listFiles(File::isFile);
        assertEquals(1, files.length);
        return files[0];
    }

    private static void takePhoto(CameraActivity activity) {
        // The click is followed by an idle so that work queued by the shutter runs before the
        // caller reads files, tags or parameters.
        activity.findViewById(R.id.btnShutter).performClick();
        idle(1000);
    }

    @Test
    public void opensBackCameraWithShuttersDrawnBackAroundPreview() {
        CameraActivity activity = startCamera().get();

        // Index 0 is the default camera, the one the test name calls the back camera.
        assertEquals(0, app.selectedCamera);
        assertTrue(shadowOf(activity.camera).isPreviewing());
        View preview = ((android.view.ViewGroup) activity.findViewById(R.id.cameraFrame)).getChildAt(0);
        assertTrue(preview instanceof CameraPreview);
        // 960x720 preview on a 320 px wide portrait frame: 426 px tall, centred.
        assertEquals(426, preview.getHeight());
        View top = activity.findViewById(R.id.topShutter);
        View bottom = activity.findViewById(R.id.bottomShutter);
        // The one-pixel delta absorbs rounding between the float translations and the integer
        // edges of the 426 px preview; the top shutter's lower edge must meet the preview top, and
        // the bottom shutter's upper edge its bottom.
        assertEquals(preview.getTop(), top.getHeight() + top.getTranslationY(), 1);
        assertEquals(preview.getBottom(), bottom.getTop() + bottom.getTranslationY(), 1);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtFlash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtWhiteBalance).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLens).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtChangeCamera).getVisibility());
        // With no scene chosen yet, the shutter reads AUTO.
        assertEquals("AUTO", ((Button) activity.findViewById(R.id.btnShutter)).getText().toString());
    }

    @Test
    public void shutterSavesPhotoInOpenFolderAndMediaStore() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.5);
        here.setLongitude(139.25);
        // The fix time is in milliseconds; the camera parameter below stores it in seconds, so
        // 1700000000000 / 1000 gives 1700000000.
        here.setTime(1700000000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CameraActivity activity = startCamera().get();

        takePhoto(activity);

        Camera.Parameters params = activity.camera.getParameters();
        assertEquals("35.5", params.get("gps-latitude"));
        assertEquals("1700000000", params.get("gps-timestamp"));
        File file = onlyFile(app.getFolderPath(IntentKeys.OPEN_MODE));
        // The name is IMG_ followed by groups of eight, six and three digits.
        assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        // Size index 0 is the 1280x960 entry, the one the aspect panel tags 3:4=0.
        assertEquals("1280x960", size(file.getPath()));

        ImageView gallery = activity.findViewById(R.id.btnGallery);
        // After a save, the gallery button's tag holds the content Uri of the new media-store row,
        // and the row is read back through that Uri.
        Uri uri = (Uri) gallery.getTag();
        try (Cursor row = app.getContentResolver().query(uri, new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(file.getPath(), row.getString(0));
            assertEquals(file.length(), row.getLong(1));
            assertEquals(app.getString(R.string.camera_dir_name), row.getString(2));
        }
        // The id tag equals the row id at the end of the content Uri, and the subtitle tag holds
        // the file name that the preview later receives.
        assertEquals(ContentUris.parseId(uri), gallery.getTag(R.string.tag_id));
        assertEquals(file.getName(), gallery.getTag(R.string.tag_subtitle));
        assertTrue(gallery.isEnabled());
        // The button is ready once its drawable is a thumbnail as wide as the button itself.
        waitFor(() -> gallery.getDrawable() != null && gallery.getDrawable().getIntrinsicWidth() == gallery.getWidth());

        gallery.performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(uri, preview.getData());
        assertEquals(app.getString(R.string.title_normal_folder), preview.getStringExtra("TITLE"));
        assertEquals(file.getName(), preview.getStringExtra("SUBTITLE"));
        assertEquals(ContentUris.parseId(uri), preview.getLongExtra("ID", 0));
        // CALLER_KEY names the activity that started the preview.
        assertEquals("CameraActivity", preview.getStringExtra(IntentKeys.CALLER_KEY));
    }

    @Test
    public void secretFolderPhotoStaysOutOfMediaStore() {
        app.saveDir = IntentKeys.SECRET_MODE;
        CameraActivity activity = startCamera().get();

        takePhoto(activity);

        File file = onlyFile(app.getFolderPath(IntentKeys.SECRET_MODE));
        ImageView gallery = activity.findViewById(R.id.btnGallery);
        // A photo in the secret folder is referenced by a file Uri, and the id tag is 0 because
        // there is no media-store row.
        assertEquals(Uri.fromFile(file), gallery.getTag());
        assertEquals(0L, gallery.getTag(R.string.tag_id));
        // The whole external images table is queried, so zero rows shows that nothing was inserted
        // at all.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void galleryButtonWithoutPhotoOpensGallery() {
        CameraActivity activity = startCamera().get();
        // Before any photo is taken, the button shows the plain gallery circle, and a click opens
        // the gallery list instead of a preview.
        assertIcon(R.drawable.ic_circle_gallery, ((ImageView) activity.findViewById(R.id.btnGallery)).getDrawable());

        activity.findViewById(R.id.btnGallery).performClick();

        assertEquals(GalleryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void squareChoiceCropsSavedPhoto() {
        CameraActivity activity = startCamera().get();
        // Index -1 is the 1:1 choice, the tag the aspect panel gives its square button.
        activity.onIndexSelected(-1);

        takePhoto(activity);

        // The square crop keeps the shorter side of the 1280x960 picture, which gives 960x960.
        assertEquals("960x960", size(onlyFile(app.getFolderPath(IntentKeys.OPEN_MODE)).getPath()));
    }

    @Test
    public void pictureSizePanelListsRatiosAndKeepsChoicePerCamera() {
        CameraActivity activity = startCamera().get();
        View aspect = activity.findViewById(R.id.ibtAspect);

        aspect.performClick();
        idle(500);

        // 1280x960 and 640x480 share 4:3; 1280x720 is 16:9 and 960x640 3:2; 1:1 is added.
        List<String> labels = new ArrayList<>();
        // The five buttons come in this fixed order; those without a ratio are hidden, so only
        // visible ones are collected.
        for (int id : new int[] {R.id.btnRect0, R.id.btnRect1, R.id.btnRect2, R.id.btnRect3, R.id.btnRect4}) {
            Button button = activity.aspectList.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                labels.add(button.getText() + "=" + button.getTag());
            }
        }
        // Labels are portrait ratios, and each tag is the index of the picture size behind it;
        // 1280x960 and 640x480 share 3:4, so only one 3:4 button appears, and -1 marks the added
        // square.
        assertEquals(List.of("9:16=1", "2:3=2", "3:4=0", "1:1=-1"), labels);
        assertEquals(View.VISIBLE, activity.settingSubPanel.getVisibility());

        // btnRect0 carries tag 1, the 1280x720 size.
        activity.aspectList.findViewById(R.id.btnRect0).performClick();
        idle(500);

        assertEquals(1280, activity.camera.getParameters().getPictureSize().width);
        assertEquals(720, activity.camera.getParameters().getPictureSize().height);
        // The choice is stored per camera: slot 0 for the back camera now holds 1, and the front
        // camera's slot 1 stays 0.
        assertEquals(1, app.cameraValues[0]);
        assertEquals(0, app.cameraValues[1]);
        assertEquals(View.GONE, activity.settingSubPanel.getVisibility());
        // Choosing a size closes the panel and removes its content view.
        assertEquals(0, activity.settingSubPanel.getChildCount());
    }

    @Test
    public void panelButtonTogglesItsPanel() {
        CameraActivity activity = startCamera().get();
        View flash = activity.findViewById(R.id.ibtFlash);

        flash.performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.settingSubPanel.getVisibility());
        // The flash panel sets settingSubState to 2 while it is open.
        assertEquals(2, activity.settingSubState);
        flash.performClick();
        idle(500);
        assertEquals(View.GONE, activity.settingSubPanel.getVisibility());

        // A panel opened again on the same button after the slide-out stays open.
        flash.performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.settingSubPanel.getVisibility());
        // The reopened panel holds a single child, so the list view is not added twice.
        assertEquals(1, activity.settingSubPanel.getChildCount());
    }

    @Test
    public void flashPanelSetsModeAndIcon() {
        CameraActivity activity = startCamera().get();
        activity.findViewById(R.id.ibtFlash).performClick();
        idle(500);

        Button auto = activity.flashList.findViewById(R.id.btnFlashAuto);
        // The auto button is visible because the default camera lists auto among its flash modes.
        assertEquals(View.VISIBLE, auto.getVisibility());
        auto.performClick();
        idle(500);

        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, activity.camera.getParameters().getFlashMode());
        assertIcon(R.drawable.ic_menu_flash_auto, ((ImageView) activity.findViewById(R.id.ibtFlash)).getDrawable());

        // A mode the camera lacks falls back to off.
        activity.onSelected(Camera.Parameters.FLASH_MODE_RED_EYE);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.camera.getParameters().getFlashMode());
        assertIcon(R.drawable.ic_menu_flash_off, ((ImageView) activity.findViewById(R.id.ibtFlash)).getDrawable());
    }

    @Test
    public void whiteBalancePanelGroupsModesAndSetsChoice() {
        CameraActivity activity = startCamera().get();
        activity.findViewById(R.id.ibtWhiteBalance).performClick();
        idle(500);

        WhiteBalanceListView list = activity.whiteBalanceList;
        // Cloudy is offered and shade is hidden, and the outdoor divider and indoor header show
        // because modes exist in both groups.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnWbCloudy).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btnWbShade).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.vDividOutDoor).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtInDoor).getVisibility());

        list.findViewById(R.id.btnWbCloudy).performClick();
        assertEquals(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT, activity.camera.getParameters().getWhiteBalance());
        assertIcon(R.drawable.ic_menu_cloudy, ((ImageView) activity.findViewById(R.id.ibtWhiteBalance)).getDrawable());

        // A name the camera does not support sets auto and the auto icon.
        activity.onNameSelected("moonlight");
        assertEquals(Camera.Parameters.WHITE_BALANCE_AUTO, activity.camera.getParameters().getWhiteBalance());
        assertIcon(R.drawable.ic_menu_wb_auto, ((ImageView) activity.findViewById(R.id.ibtWhiteBalance)).getDrawable());
    }

    @Test
    public void switchButtonCyclesCameras() {
        CameraActivity activity = startCamera().get();
        View change = activity.findViewById(R.id.ibtChangeCamera);

        change.performClick();
        idle(500);
        assertEquals(1, app.selectedCamera);
        // The switch button's tag follows the selected camera index.
        assertEquals(1, change.getTag());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        // The front camera has no flash and no scene modes.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibtFlash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnLens).getVisibility());

        // With two cameras, the next click wraps from index 1 back to 0, and the lens button
        // returns.
        change.performClick();
        idle(500);
        assertEquals(0, app.selectedCamera);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLens).getVisibility());
    }

    @Test
    public void switchButtonHiddenWithOneCamera() {
        StandInCamera.cameras.remove(1);
        app.onCreate();

        CameraActivity activity = startCamera().get();

        assertEquals(View.GONE, activity.findViewById(R.id.ibtChangeCamera).getVisibility());
    }

    @Test
    public void silentModeSavesPreviewFrame() {
        // PREVIEW_MODE saves a preview frame instead of calling the camera's picture capture.
        app.silentMode = IntentKeys.PREVIEW_MODE;
        CameraActivity activity = startCamera().get();

        takePhoto(activity);

        // The file has the 960x720 preview size, not the 1280x960 picture size, and it still gets
        // a Uri tag.
        assertEquals("960x720", size(onlyFile(app.getFolderPath(IntentKeys.OPEN_MODE)).getPath()));
        assertTrue(((ImageView) activity.findViewById(R.id.btnGallery)).getTag() instanceof Uri);
    }

    @Test
    public void orientationTurnsButtonsAndNextPicture() {
        CameraActivity activity = startCamera().get();
        // The listener is built directly so the test can feed angles without sensor events.
        OrientationChangeListener listener = new OrientationChangeListener(activity, activity, 0);

        listener.onOrientationChanged(270);
        // An angle of 270 gives state 3, and the buttons turn by 90 degrees to stay upright.
        assertEquals(3, activity.orientationState);
        assertEquals(90f, activity.findViewById(R.id.btnShutter).getRotation(), 0);
        takePhoto(activity);
        // With the back sensor at 90 degrees, 90 + 270 = 360 wraps to 0 for the saved picture.
        assertEquals(0, shadowOf(activity.camera.getParameters()).getRotation());

        listener.onOrientationChanged(90);
        // An angle of 90 gives state 4, which turns the buttons by 270 degrees.
        assertEquals(4, activity.orientationState);
        assertEquals(270f, activity.findViewById(R.id.ibtSetup).getRotation(), 0);
        takePhoto(activity);
        // Here 90 + 90 gives a picture rotation of 180.
        assertEquals(180, shadowOf(activity.camera.getParameters()).getRotation());

        // Exactly 45 degrees keeps the last state.
        listener.onOrientationChanged(45);
        assertEquals(4, activity.orientationState);
        // An angle of 10 falls in the portrait band, so the state becomes 1.
        listener.onOrientationChanged(10);
        assertEquals(1, activity.orientationState);
        takePhoto(activity);
        // Portrait on the back camera, whose sensor lies at 90 degrees.
        assertEquals(90, shadowOf(activity.camera.getParameters()).getRotation());
    }

    @Test
    public void noCameraShowsNotReadyAndCloses() {
        StandInCamera.cameras.clear();
        app.onCreate();

        // Finished in onResume, the screen never gets a window or focus.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        assertEquals(app.getString(R.string.camera_not_ready), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // No camera object is kept when opening fails.
        assertNull(activity.camera);
    }
}
