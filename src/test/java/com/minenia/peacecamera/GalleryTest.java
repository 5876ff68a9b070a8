/*
 * Tests the gallery as the camera's gallery button opens it: the normal folder and photo grids,
 * the password-guarded secret grid, the free-tier cap and billing, GalleryAdapter and
 * BucketLoader. Photos are written with the inherited photo and storedPhoto helpers, using spaced
 * timestamps so that newest-first order can be checked. openGallery captures the intent started by
 * the camera and builds GalleryActivity from it, and grid then waits until the shown fragment's
 * grid has laid out rows. Password entry goes through the dialog fragment tagged PWD_DIALOG, and
 * flags such as firstNormal, showFirstPrivacy, premium and billingReady are read from the shared
 * app object.
 */
package com.minenia.peacecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryTest extends AppTest {

    private String open() {
        return app.getFolderPath(IntentKeys.OPEN_MODE);
    }

    private String secret() {
        return app.getFolderPath(IntentKeys.SECRET_MODE);
    }

    /** The gallery as the camera's gallery button opens it, with no photo taken. */
    private GalleryActivity openGallery() {
        CameraActivity camera = startCamera().get();
        camera.findViewById(R.id.btnGallery).performClick();
        // Robolectric does not launch started activities itself, so the gallery is built from the
        // intent the camera recorded.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, nextStarted()).setup().get();
        idle(500);
        return gallery;
    }

    private static Fragment shown(GalleryActivity gallery) {
        return gallery.getFragmentManager().findFragmentById(R.id.galleryFrame);
    }

    private static GridView grid(GalleryActivity gallery, int id) {
        GridView grid = shown(gallery).getView().findViewById(id);
        // The wait lasts until the adapter has rows and the grid has child views, so callers can
        // use getChildAt at once.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
        return grid;
    }

    private static void enter(GalleryActivity gallery, String digits) {
        enter((PasswordDialogFragment) gallery.getFragmentManager().findFragmentByTag("PWD_DIALOG"), digits);
    }

    private void secretFiles(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Timestamps rise by one second each, so IMG_00 is the oldest and the highest number
            // the newest.
            photo(secret(), String.format("IMG_%02d.jpg", i), 16, 16, 1700000000000L + i * 1000L);
        }
    }

    @Test
    public void normalGalleryListsFoldersThenPhotosNewestFirst() throws Exception {
        storedPhoto(open(), "old.jpg", 1700000000000L);
        Uri newest = storedPhoto(open(), "new.jpg", 1700000100000L);
        // Trip is a sibling of the camera folder, and the secret photo below must not appear among
        // the normal folders.
        storedPhoto(new File(open()).getParent() + "/Trip", "beach.jpg", 1700000050000L);
        storedPhoto(secret(), "hidden.jpg", 1700000200000L);
        GalleryActivity gallery = openGallery();

        GridView buckets = grid(gallery, R.id.grdNormalBuket);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < buckets.getChildCount(); i++) {
            names.add(((TextView) buckets.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        // Only two folders are listed, the camera folder and Trip; the secret folder is left out.
        assertEquals(2, names.size());
        assertTrue(names.contains("Trip") && names.contains(app.getString(R.string.camera_dir_name)));
        int camera = names.indexOf(app.getString(R.string.camera_dir_name));
        // A folder's item id is the id of its newest photo, here new.jpg.
        assertEquals(ContentUris.parseId(newest), buckets.getAdapter().getItemId(camera));
        // First visit message comes with the first folder opened.
        assertTrue(app.firstNormal);

        buckets.performItemClick(buckets.getChildAt(camera), camera, 0);
        idle(100);
        GridView photos = grid(gallery, R.id.grid_view_open);
        // The camera folder holds old.jpg and new.jpg, with the newer one at position 0.
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(ContentUris.parseId(newest), photos.getAdapter().getItemId(0));
        assertNotNull(gallery.getFragmentManager().findFragmentByTag("FIRST_NORMAL"));
        // Opening the first folder shows the FIRST_NORMAL fragment and clears the flag.
        assertFalse(app.firstNormal);

        photos.getChildAt(0).performClick();
        Intent preview = nextStarted();
        assertEquals(newest, preview.getData());
        assertEquals(app.getString(R.string.camera_dir_name), preview.getStringExtra("TITLE"));
        assertEquals("new.jpg", preview.getStringExtra("SUBTITLE"));

        // The up button returns from the photo grid to the folder grid.
        shown(gallery).getView().findViewById(R.id.ibtUpDir).performClick();
        idle(100);
        assertTrue(shown(gallery) instanceof BucketFragment);

        // A photo saved while the folders are shown adds its folder.
        GridView folders = grid(gallery, R.id.grdNormalBuket);
        storedPhoto(new File(open()).getParent() + "/Party", "cake.jpg", 1700000060000L);
        // The count rises from 2 to 3 once the Party photo is stored.
        waitFor(() -> folders.getAdapter().getCount() == 3);
    }

    @Test
    public void secretGalleryAsksPasswordThenListsFiles() throws Exception {
        app.setPassword("1234");
        secretFiles(2);
        GalleryActivity gallery = openGallery();

        gallery.findViewById(R.id.rdoSecretGallery).performClick();
        idle(100);
        assertTrue(shown(gallery) instanceof BucketFragment);
        // A wrong code leaves the dialog open and shows the error text.
        enter(gallery, "9999");
        PasswordDialogFragment dialog = (PasswordDialogFragment) gallery.getFragmentManager()
                .findFragmentByTag("PWD_DIALOG");
        assertEquals(app.getString(R.string.password_error), dialog.errorView.getText().toString());

        // The entered digits are cleared so the second attempt starts from empty.
        dialog.enteredPassword = null;
        enter(gallery, "1234");
        // The right code dismisses the dialog and shows the secret grid along with the
        // first-privacy message.
        assertNull(gallery.getFragmentManager().findFragmentByTag("PWD_DIALOG"));
        assertTrue(shown(gallery) instanceof SecretFragment);
        assertNotNull(gallery.getFragmentManager().findFragmentByTag("FIRST_PRIVACY"));
        assertFalse(app.showFirstPrivacy);

        GridView files = grid(gallery, R.id.grid_view_secret);
        files.getChildAt(0).performClick();
        Intent preview = nextStarted();
        // The newest secret file, IMG_01, comes first, and file entries pass an id of 0.
        assertEquals(Uri.fromFile(new File(secret(), "IMG_01.jpg")), preview.getData());
        assertEquals(app.getString(R.string.title_privacy_folder), preview.getStringExtra("TITLE"));
        assertEquals(0L, preview.getLongExtra("ID", -1));
    }

    @Test
    public void cancelledPasswordReturnsToNormalGallery() {
        app.setPassword("1234");
        GalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.rdoSecretGallery).performClick();
        idle(100);

        PasswordDialogFragment dialog = (PasswordDialogFragment) gallery.getFragmentManager()
                .findFragmentByTag("PWD_DIALOG");
        // CLR cancels here: the radio group and galleryMode return to normal, and the folder grid
        // stays.
        dialog.getDialog().findViewById(R.id.buttonCLR).performClick();
        idle(100);

        assertEquals(R.id.rdoNormalGallery, gallery.modeGroup.getCheckedRadioButtonId());
        assertEquals(0, gallery.galleryMode);
        assertTrue(shown(gallery) instanceof BucketFragment);
    }

    @Test
    public void freeSecretGalleryIsCappedAndPurchaseFails() throws Exception {
        secretFiles(IntentKeys.MAX_INDEX + 2);
        GalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.rdoSecretGallery).performClick();
        idle(100);

        SecretFragment fragment = (SecretFragment) shown(gallery);
        // MAX_INDEX + 2 files are stored, but the free grid shows only MAX_INDEX of them.
        assertEquals(IntentKeys.MAX_INDEX, fragment.adapter.getCount());
        View over = fragment.getView().findViewById(R.id.over_view);
        assertEquals(View.VISIBLE, over.getVisibility());
        // The message is built from the total file count and the cap.
        assertEquals(app.getString(R.string.msg_free_to_premium, IntentKeys.MAX_INDEX + 2, IntentKeys.MAX_INDEX),
                ((TextView) over.findViewById(R.id.txtOverMsg)).getText().toString());
        View premium = fragment.getView().findViewById(R.id.btnPremium);
        assertTrue(app.billingReady);
        assertTrue(premium.isEnabled());

        premium.performClick();
        idle(100);

        // The purchase ends with the billing error toast, the premium flag stays false, and the
        // cap remains.
        assertEquals(app.getString(R.string.BILLING_ERROR), ShadowToast.getTextOfLatestToast());
        assertFalse(app.premium);
        assertEquals(IntentKeys.MAX_INDEX, ((SecretFragment) shown(gallery)).adapter.getCount());
    }

    @Test
    public void ownedPremiumLiftsCapAndAd() throws Exception {
        // Marking the product as owned makes the gallery set premium on start.
        BillingProcessor.setOwned(GalleryActivity.PRODUCT_ID, true);
        secretFiles(IntentKeys.MAX_INDEX + 2);
        GalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.rdoSecretGallery).performClick();
        idle(100);

        assertTrue(app.premium);
        SecretFragment fragment = (SecretFragment) shown(gallery);
        assertEquals(IntentKeys.MAX_INDEX + 2, fragment.adapter.getCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.over_view).getVisibility());

        CameraActivity camera = startCamera().get();
        // With premium set, back on the camera finishes it without starting another activity.
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void galleryOpensOnSecretFolderWhenPhotosGoThere() {
        app.saveDir = IntentKeys.SECRET_MODE;

        GalleryActivity gallery = openGallery();

        // When photos are saved to the secret folder, the gallery opens on the secret tab.
        assertEquals(R.id.rdoSecretGallery, gallery.modeGroup.getCheckedRadioButtonId());
        assertTrue(shown(gallery) instanceof SecretFragment);
    }

    @Test
    public void galleryAdapterCapsOnlyWithoutPremium() throws Exception {
        secretFiles(IntentKeys.MAX_INDEX + 1);
        List<Integer> counts = new ArrayList<>();

        GalleryAdapter capped = new GalleryAdapter(app, R.layout.layout_secret_item, secret(), false, counts::add);
        GalleryAdapter unlimited = new GalleryAdapter(app, R.layout.layout_secret_item, secret(), true, counts::add);

        // Only one count is reported across both constructions, and it is the full file total.
        assertEquals(List.of(IntentKeys.MAX_INDEX + 1), counts);
        assertEquals(IntentKeys.MAX_INDEX, capped.getCount());
        // Positions past the cap return no file and are disabled, and IMG_00, the oldest, is past
        // the cap, so its position is -1.
        assertNull(capped.getFile(IntentKeys.MAX_INDEX));
        assertFalse(capped.isEnabled(IntentKeys.MAX_INDEX));
        assertEquals(-1, capped.getFilePosition(new File(secret(), "IMG_00.jpg")));
        assertEquals(IntentKeys.MAX_INDEX + 1, unlimited.getCount());
        // With MAX_INDEX + 1 files the names run from IMG_00 to IMG_30, which pins MAX_INDEX to
        // 30, and the newest, IMG_30, comes first.
        assertEquals("IMG_30.jpg", unlimited.getFile(0).getName());
        assertEquals("IMG_00.jpg", unlimited.getFile(IntentKeys.MAX_INDEX).getName());
        // A folder that does not exist gives zero rows, and a null folder must survive a refresh
        // without throwing.
        GalleryAdapter none = new GalleryAdapter(app, R.layout.layout_secret_item, secret() + "/none", false, null);
        none.notifyDataSetChanged();
        assertEquals(0, none.getCount());
        new GalleryAdapter(app, R.layout.layout_secret_item, null, false, null).notifyDataSetChanged();

        // A listener told of a deletion reads the new count.
        List<Integer> told = new ArrayList<>();
        unlimited.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.add(unlimited.getCount());
            }
        });
        new File(secret(), "IMG_00.jpg").delete();
        unlimited.notifyDataSetChanged();
        // The observer reads the count after the deletion: 31 - 1 = 30, which is MAX_INDEX.
        assertEquals(List.of(IntentKeys.MAX_INDEX), told);
    }

    @Test
    public void bucketLoaderKeepsNewestRowPerFolderAndRejectsSecret() throws Exception {
        storedPhoto(open(), "a.jpg", 1700000000000L);
        Uri newest = storedPhoto(open(), "b.jpg", 1700000300000L);
        // Appending 2 to the path makes a separate folder.
        Uri trip = storedPhoto(open() + "2", "c.jpg", 1700000100000L);
        Uri hidden = storedPhoto(secret(), "d.jpg", 1700000200000L);

        List<Long> kept = new ArrayList<>();
        // With true, the loader returns one row per non-secret folder, the one with the newest
        // photo; column 0 is the row id.
        try (Cursor rows = BucketLoader.newInstance(app, true, secret()).loadInBackground()) {
            while (rows.moveToNext()) {
                kept.add(rows.getLong(0));
            }
        }
        List<Long> only = new ArrayList<>();
        try (Cursor rows = BucketLoader.newInstance(app, false, secret()).loadInBackground()) {
            while (rows.moveToNext()) {
                only.add(rows.getLong(0));
            }
        }

        assertEquals(2, kept.size());
        assertTrue(kept.contains(ContentUris.parseId(newest)) && kept.contains(ContentUris.parseId(trip)));
        // With false, only rows from the secret folder come back.
        assertEquals(List.of(ContentUris.parseId(hidden)), only);
    }
}
