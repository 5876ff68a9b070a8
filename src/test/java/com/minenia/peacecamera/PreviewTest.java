/*
 * Exercises the photo viewer, PreviewActivity, and the image helpers it uses, under Robolectric.
 * Most tests start with viewTakenPhoto, which fires the camera's shutter and then builds the
 * viewer from the intent the gallery button started, so the viewer shows a file that also has a
 * media-store row. The controller kept by that call lets later steps pause the same activity, hand
 * it a new intent or recreate it. Dialogs are found by their fragment tags and driven by clicking
 * their views, with an idle or wait step before each check. The last tests call ImageUtils and
 * ShareTargetAdapter directly on small generated files and lists.
 */
package com.minenia.peacecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.lib.base.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreviewTest extends AppTest {

    /**
     * Set by viewTakenPhoto and valid only after it; tests use it to pause, resume or recreate
     * that same viewer.
     */
    private ActivityController<PreviewActivity> controller;

    /** The viewer as the camera's gallery button opens it on a photo just taken. */
    private PreviewActivity viewTakenPhoto() {
        CameraActivity camera = startCamera().get();
        camera.findViewById(R.id.btnShutter).performClick();
        idle(1000);
        // Drops the intent started before the gallery click, so the nextStarted call two lines
        // down returns the gallery button's intent.
        nextStarted();
        camera.findViewById(R.id.btnGallery).performClick();
        // The viewer is built from the exact intent the gallery button started, so its data and
        // extras are the ones the camera sends.
        controller = Robolectric.buildActivity(PreviewActivity.class, nextStarted());
        PreviewActivity preview = controller.setup().get();
        // The taken photo is 1280x960 and is fitted to the 320-wide screen at 320x240, so a width
        // of 320 shows the scaled bitmap is in place.
        waitForImage(preview, 320);
        return preview;
    }

    /** Waits until the shown photo has the given width. */
    private static void waitForImage(PreviewActivity preview, int width) {
        // The width tells the two loads apart: 320 for the photo lying flat and 240 for it turned
        // a quarter.
        waitFor(() -> preview.imageView.getDrawable() != null
                && preview.imageView.getDrawable().getIntrinsicWidth() == width);
    }

    private static void pressOk(PreviewActivity preview, String tag) {
        // The dialog with this tag must already be showing; an unknown tag gives null here and a
        // NullPointerException on the next line.
        DialogFragment dialog = (DialogFragment) preview.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.btnMsgDlgOK).performClick();
        idle(100);
    }

    private static int titleColor(PreviewActivity preview) {
        Spanned title = (Spanned) preview.getActionBar().getTitle();
        // Needs a Spanned title with at least one ForegroundColorSpan; otherwise the cast or the
        // index fails.
        return title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private int mediaRows() {
        // Counts every row in the external images collection; try-with-resources closes the
        // cursor.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            return rows.getCount();
        }
    }

    private static void tap(ImageView view) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (160, 235), near the middle of the 320x470 screen, so the
        // view receives one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 235, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, 235, 0));
        // Waits 500 ms so the tap's handling has run before the bar state is checked.
        idle(500);
    }

    /**
     * Builds a share target whose component is pkg/pkg.Send and whose label is set directly, so no
     * installed app is needed; remembered choices in the tests use the same pkg/pkg.Send form.
     */
    private static ResolveInfo app(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Send";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void showsPhotoFittedWithFolderTitleAndTogglesBars() throws Exception {
        PreviewActivity preview = viewTakenPhoto();

        // 1280x960 fitted into the 320x470 screen.
        assertEquals(240, preview.imageView.getDrawable().getIntrinsicHeight());
        assertEquals(app.getString(R.string.title_normal_folder), preview.getActionBar().getTitle().toString());
        // Normal-folder title colour; the secret folder's colour is checked in
        // moveGoesToSecretFolderAndBack.
        assertEquals(0xff1abc9c, titleColor(preview));
        // The subtitle is the file name the camera gave the shot.
        assertTrue(preview.getActionBar().getSubtitle().toString().matches("IMG_.*\\.jpg"));

        // The first tap hides the action bar and the second shows it again.
        tap(preview.imageView);
        assertFalse(preview.getActionBar().isShowing());
        tap(preview.imageView);
        assertTrue(preview.getActionBar().isShowing());

        // At 270 degrees the photo is shown turned: 960x1280 scaled by 1/4 gives 240x320, the same
        // factor as the flat 320x240.
        new PreviewOrientationListener(preview, preview, 0).onOrientationChanged(270);
        waitForImage(preview, 240);
        assertEquals(320, preview.imageView.getDrawable().getIntrinsicHeight());

        // A new intent for another photo shows that photo's name, as Android delivers it: paused.
        Uri other = storedPhoto(app.getFolderPath(IntentKeys.OPEN_MODE), "OTHER.jpg", 0);
        // The file name and the SUBTITLE extra are both OTHER.jpg, so the check below passes
        // whichever one the viewer shows.
        controller.pause().newIntent(new Intent(app, PreviewActivity.class).setData(other).putExtra("SUBTITLE", "OTHER.jpg")).resume();
        assertEquals("OTHER.jpg", preview.getActionBar().getSubtitle().toString());
    }

    @Test
    public void rotateTurnsExifAndMediaStoreAndReloads() throws Exception {
        PreviewActivity preview = viewTakenPhoto();
        // The file path behind the content URI, so EXIF and the media row can both be checked for
        // the same photo.
        String path = ImageUtils.getRealPathFromUri(app, preview.uri);

        // The rotate item opens a dialog tagged DIALOG_ROTATE with right and left buttons.
        shadowOf(preview).clickMenuItem(R.id.action_rotate);
        idle(100);
        DialogFragment dialog = (DialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_ROTATE");
        dialog.getDialog().findViewById(R.id.imgRotateRight).performClick();
        idle(100);

        // One turn right writes ORIENTATION_ROTATE_90 into the file's EXIF and 90 into the row's
        // orientation column.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        try (Cursor row = app.getContentResolver().query(preview.uri,
                new String[] {MediaStore.Images.Media.ORIENTATION}, null, null, null)) {
            row.moveToFirst();
            assertEquals(90, row.getInt(0));
        }
        // The turned photo fits the screen at 240x320, so a width of 240 shows the viewer reloaded
        // it.
        waitForImage(preview, 240);

        // The same dialog is still open and turns the photo back left. There is no idle before the
        // EXIF read, so the check expects the write to be finished within the click.
        dialog.getDialog().findViewById(R.id.imgRotateLeft).performClick();
        assertEquals(ExifInterface.ORIENTATION_NORMAL,
                new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        waitForImage(preview, 320);
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() {
        PreviewActivity preview = viewTakenPhoto();
        File file = new File(ImageUtils.getRealPathFromUri(app, preview.uri));

        // Cancel comes first: the file must stay and the viewer must not finish.
        preview.findViewById(R.id.ibtDelete).performClick();
        idle(100);
        DialogFragment dialog = (DialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_DELETE");
        dialog.getDialog().findViewById(R.id.btnMsgDlgCancel).performClick();
        idle(100);
        assertTrue(file.exists());
        assertFalse(preview.isFinishing());

        // The second delete, confirmed with OK, removes the file and its row and finishes the
        // viewer.
        preview.findViewById(R.id.ibtDelete).performClick();
        idle(100);
        pressOk(preview, "DIALOG_DELETE");

        assertFalse(file.exists());
        // The camera's shot was the only row, so zero means its row went too.
        assertEquals(0, mediaRows());
        assertTrue(preview.isFinishing());

        // A row with no file path is still removed.
        Uri bare = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // A row whose _data is null has no file; deleteImage still reports true and removes the
        // row.
        assertTrue(ImageUtils.deleteImage(app, bare));
        assertEquals(0, mediaRows());
    }

    @Test
    public void moveGoesToSecretFolderAndBack() {
        PreviewActivity preview = viewTakenPhoto();
        // The subtitle is the file name, used below to find the file in either folder.
        String name = preview.getActionBar().getSubtitle().toString();

        shadowOf(preview).clickMenuItem(R.id.action_move);
        idle(100);
        pressOk(preview, "DIALOG_MOVE");

        File secret = new File(app.getFolderPath(IntentKeys.SECRET_MODE), name);
        // In the secret folder the viewer holds a file: URI, and the row is gone (mediaRows is 0),
        // so the media store no longer lists the photo.
        assertEquals(Uri.fromFile(secret), preview.uri);
        assertTrue(secret.exists());
        assertFalse(new File(app.getFolderPath(IntentKeys.OPEN_MODE), name).exists());
        assertEquals(0, mediaRows());
        assertEquals(app.getString(R.string.title_privacy_folder), preview.getActionBar().getTitle().toString());
        // Secret-folder title colour, against 0xff1abc9c for the normal folder.
        assertEquals(0xfff1c40f, titleColor(preview));

        // A second move brings the file back to the normal folder under a new content: URI, so the
        // row count returns to 1.
        shadowOf(preview).clickMenuItem(R.id.action_move);
        idle(100);
        pressOk(preview, "DIALOG_MOVE");

        assertEquals("content", preview.uri.getScheme());
        assertFalse(secret.exists());
        assertEquals(new File(app.getFolderPath(IntentKeys.OPEN_MODE), name).getPath(),
                ImageUtils.getRealPathFromUri(app, preview.uri));
        assertEquals(1, mediaRows());
        assertEquals(app.getString(R.string.title_normal_folder), preview.getActionBar().getTitle().toString());

        // A row with no file path is offered the move and stays where it is.
        Uri bare = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // Opened directly on the bare row rather than through the camera, so no controller is kept
        // for this viewer.
        PreviewActivity unknown = Robolectric.buildActivity(PreviewActivity.class, new Intent().setData(bare)).setup().get();
        shadowOf(unknown).clickMenuItem(R.id.action_move);
        idle(100);
        pressOk(unknown, "DIALOG_MOVE");
        assertEquals(bare, unknown.uri);
    }

    @Test
    public void shareCopiesWithoutExifToChosenAppAndRemembersChoices() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (String pkg : new String[] {"org.mail", "org.chat", "org.notes"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, app(pkg, pkg.substring(4)));
        }
        PreviewActivity preview = viewTakenPhoto();
        String path = ImageUtils.getRealPathFromUri(app, preview.uri);
        // Writes a make and a date into the original so the shared copy can be checked for their
        // removal.
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:12:01 10:00:00");
        exif.saveAttributes();

        preview.findViewById(R.id.ibtShare).performClick();
        idle(100);
        ShareDialogFragment dialog = (ShareDialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
        ((CheckBox) dialog.getDialog().findViewById(R.id.ckbReduce)).setChecked(false);
        // Reduce is unticked, so the copy keeps full size. Delete EXIF keeps its default, which
        // the checks below show to be ticked.
        GridView apps = dialog.getDialog().findViewById(R.id.grdApps);
        // Position 1 is org.chat, the second target in the order added, because no choice is
        // remembered yet.
        apps.performItemClick(null, 1, 1);
        idle(100);

        // The copy goes to a TMP_MODE subfolder of the normal folder under the original file name.
        // A .nomedia file beside it keeps the media store from listing that folder.
        File copy = new File(app.getFolderPath(IntentKeys.OPEN_MODE) + "/" + IntentKeys.TMP_MODE, new File(path).getName());
        assertTrue(new File(copy.getParent(), ".nomedia").exists());
        assertTrue(TextUtils.isEmpty(new ExifInterface(copy.getPath()).getAttribute(ExifInterface.TAG_MAKE)));
        assertTrue(TextUtils.isEmpty(new ExifInterface(copy.getPath()).getAttribute(ExifInterface.TAG_DATETIME)));
        // Only the copy is stripped; the original keeps its EXIF.
        assertEquals("Maker", new ExifInterface(path).getAttribute(ExifInterface.TAG_MAKE));
        Intent shared = nextStarted();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(new ComponentName("org.chat", "org.chat.Send"), shared.getComponent());
        assertEquals(Uri.fromFile(copy), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // Both ticks are saved on the app object and are offered again at the next share.
        assertTrue(app.deleteExif);
        assertFalse(app.reduceSize);

        // Sharing again shows the saved choices: Reduce unticked, and org.chat first as the last
        // target used.
        preview.findViewById(R.id.ibtShare).performClick();
        idle(100);
        dialog = (ShareDialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
        assertFalse(((CheckBox) dialog.getDialog().findViewById(R.id.ckbReduce)).isChecked());
        assertEquals("org.chat", dialog.appAdapter.getItemAt(0).activityInfo.packageName);
        GridView again = dialog.getDialog().findViewById(R.id.grdApps);
        // The grid's item views exist only after layout, so the test waits for all three before
        // reading the first label.
        waitFor(() -> again.getChildCount() == 3);
        assertEquals("chat", ((TextView) again.getChildAt(0).findViewById(R.id.txtAppName)).getText().toString());
    }

    @Test
    public void filterMenuAndHomeButtons() {
        PreviewActivity preview = viewTakenPhoto();

        // The filter button shows a message dialog, tagged DIALOG_FILTER, whose text is
        // msg_filter.
        preview.findViewById(R.id.ibtFilter).performClick();
        idle(100);
        DialogFragment filter = (DialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_FILTER");
        assertEquals(app.getString(R.string.msg_filter),
                ((TextView) filter.getDialog().findViewById(R.id.txtMsgDlgMessage)).getText().toString());

        shadowOf(preview).clickMenuItem(R.id.action_gallery);
        assertEquals(GalleryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Home returns to the camera with FLAG_ACTIVITY_CLEAR_TOP, so a camera already in the task
        // is reused and the activities above it are closed.
        shadowOf(preview).clickMenuItem(android.R.id.home);
        Intent home = nextStarted();
        assertEquals(CameraActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void exifRotationFollowsTableForEveryStartingValue() throws Exception {
        // A small JPEG whose orientation tag is reset before each turn.
        String path = photo(app.getCacheDir().getPath(), "r.jpg", 8, 8, 0).getPath();
        // Row start-1 holds the EXIF orientation after turns of 90, 180 and 270 degrees from
        // start. For example, from 1 (normal) the results are 6, 3 and 8. The mirrored values 2,
        // 4, 5 and 7 only ever map to one another.
        int[][] expected = {{6, 3, 8}, {7, 4, 5}, {8, 1, 6}, {5, 2, 7}, {2, 7, 4}, {3, 8, 1}, {4, 5, 2}, {1, 6, 3}};
        for (int start = 1; start <= 8; start++) {
            for (int turn = 0; turn < 3; turn++) {
                ExifInterface exif = new ExifInterface(path);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(start));
                exif.saveAttributes();
                // (turn + 1) * 90 gives 90, 180 and 270.
                assertTrue(ImageUtils.setExifRotation(path, (turn + 1) * 90));
                assertEquals(expected[start - 1][turn],
                        new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
            }
        }
        // -90 is a turn of 270: from 180 (3) to 90 (6). 45 degrees and other files are refused.
        assertTrue(ImageUtils.setExifRotation(path, -90));
        assertEquals(6, new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // getExifRotation reads orientation 6 back as 90 degrees.
        assertEquals(90, ImageUtils.getExifRotation(path));
        assertFalse(ImageUtils.setExifRotation(path, 45));
        assertFalse(ImageUtils.setExifRotation(path.replace(".jpg", ".png"), 90));
    }

    @Test
    public void fitDecodingAndCenterCrop() throws Exception {
        String path = photo(app.getCacheDir().getPath(), "f.jpg", 400, 300, 0).getPath();

        // Mode 0 fits inside the box: 400x300 scaled by 1/4 into 100x100 gives 100x75.
        Bitmap inside = ImageUtils.loadFitBitmap(path, 100, 100, 0, false, false);
        assertEquals(100, inside.getWidth());
        assertEquals(75, inside.getHeight());
        // Mode 1 covers the box instead: a scale of 1/3 gives 133x100, with 400/3 truncated to
        // 133.
        Bitmap cover = ImageUtils.loadFitBitmap(path, 100, 100, 1, false, false);
        assertEquals(133, cover.getWidth());
        assertEquals(100, cover.getHeight());
        // A portrait view turns a landscape photo.
        Bitmap turned = ImageUtils.loadFitBitmap(path, 60, 200, 0, true, false);
        // Turned, the photo is 300x400; into 60x200 the smaller scale is 60/300 = 1/5, giving
        // 60x80.
        assertEquals(60, turned.getWidth());
        assertEquals(80, turned.getHeight());
        // Small images are not enlarged.
        assertEquals(400, ImageUtils.loadFitBitmap(path, 1000, 1000, 0, false, false).getWidth());

        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // EXIF ROTATE_90 makes the decoder stand the pixels upright, so the unscaled 400x300 comes
        // back as 300x400.
        Bitmap upright = ImageUtils.loadFitBitmap(path, 1000, 1000, 0, false, false);
        assertEquals(300, upright.getWidth());
        assertEquals(400, upright.getHeight());

        Bitmap crop = ImageUtils.centerCropBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 100, 100);
        // The crop has exactly the requested size.
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        // A zero width gives null rather than a bitmap.
        assertNull(ImageUtils.centerCropBitmap(crop, 0, 100));
        // A path without any dot is saved as JPEG.
        File plain = new File(app.getFolderPath(IntentKeys.OPEN_MODE), "crop");
        plain.getParentFile().mkdirs();
        assertTrue(ImageUtils.saveBitmap(crop, plain.getPath()));
    }

    @Test
    public void shareTargetsPutLastThreeUsedFirst() {
        List<ResolveInfo> apps = new ArrayList<>();
        for (String pkg : new String[] {"a.a", "b.b", "c.c", "d.d", "e.e"}) {
            apps.add(app(pkg, pkg));
        }
        // Remembered targets in pkg/class form move to the front in the given order, and the rest
        // keep their input order: d, b, e, then a, c.
        ShareTargetAdapter adapter = new ShareTargetAdapter(app, apps,
                new String[] {"d.d/d.d.Send", "b.b/b.b.Send", "e.e/e.e.Send"});

        List<String> order = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            order.add(adapter.getItemAt(i).activityInfo.packageName);
        }
        assertEquals(Arrays.asList("d.d", "b.b", "e.e", "a.a", "c.c"), order);

        apps = new ArrayList<>(Arrays.asList(app("a.a", "a"), app("b.b", "b")));
        // A null slot and a remembered target that is not installed are skipped. Only b.b moves
        // forward, and the count stays at the two installed apps.
        adapter = new ShareTargetAdapter(app, apps, new String[] {null, "b.b/b.b.Send", "gone/x"});
        assertEquals("b.b", adapter.getItemAt(0).activityInfo.packageName);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void reducedShareFitsIn640AndKeepsExif() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, app("org.mail", "mail"));
        PreviewActivity preview = viewTakenPhoto();
        ExifInterface exif = new ExifInterface(ImageUtils.getRealPathFromUri(app, preview.uri));
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.saveAttributes();

        preview.findViewById(R.id.ibtShare).performClick();
        idle(100);
        ShareDialogFragment dialog = (ShareDialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
        ((CheckBox) dialog.getDialog().findViewById(R.id.ckbDelExif)).setChecked(false);
        // Turning the device keeps the photo and the choices.
        preview = controller.recreate().get();
        // After recreate, the dialog is found by its tag in the new activity. The Delete EXIF
        // untick survives, as the kept make below shows.
        dialog = (ShareDialogFragment) preview.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
        ((GridView) dialog.getDialog().findViewById(R.id.grdApps)).performItemClick(null, 0, 0);
        idle(100);

        Uri shared = nextStarted().getParcelableExtra(Intent.EXTRA_STREAM);
        // The 1280x960 photo reduced to fit 640 becomes 640x480, a scale of 1/2.
        assertEquals("640x480", size(shared.getPath()));
        assertEquals("Maker", new ExifInterface(shared.getPath()).getAttribute(ExifInterface.TAG_MAKE));
        // The choice history holds only the mail target; the other two slots stay null.
        assertArrayEquals(new String[] {"org.mail/org.mail.Send", null, null}, app.shareOptions);
    }
}
