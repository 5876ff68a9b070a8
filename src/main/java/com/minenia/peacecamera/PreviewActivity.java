/*
 * Full-screen viewer for one image given by a Uri, with actions to share, filter, delete, rotate,
 * and move it between the open and secret folders. The Uri, title, subtitle, date and id come from
 * the launching Intent, from onNewIntent, or from saved state. onResume loads the image with
 * Picasso under a cache key built from id or subtitle plus date. Dialogs are tagged fragments that
 * answer through onOk, onCancel, onRotate and onClose. Each action that changes the file updates
 * uri, title or date and calls loadImage again, so the cache key changes with the content.
 */
package com.minenia.peacecamera;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import com.evrofen.lib.base.DebugLog;
import com.evrofen.lib.base.ImageUtils;
import com.evrofen.lib.base.TextUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewActivity extends Activity implements DialogResultListener,
        RotateDialogListener {

    /**
     * Target of every Picasso load; the PhotoViewAttacher adds zoom and photo-tap handling on top
     * of it.
     */
    ImageView imageView;
    PhotoViewAttacher photoViewAttacher;
    private ImageButton shareButton;
    private ImageButton filterButton;
    private ImageButton deleteButton;
    private LinearLayout toolBar;
    /**
     * The image on screen; it may be a content or file Uri, and delete and rotate branch on its
     * scheme.
     */
    Uri uri;
    /**
     * Caller tag. The value "CameraActivity" picks the exit animation in onBackPressed, and
     * openGallery sets it to that value.
     */
    private String source;
    private String title;
    private String subtitle;
    /**
     * Part of the cache key; onRotate replaces it so the rotated image is not served from the old
     * cache entry.
     */
    private long date;
    private long id;
    /**
     * Built by loadImage and reused by rotatePreview, so rotatePreview needs a prior loadImage.
     */
    private String cacheKey;
    private Point screenSize;
    private CameraApp cameraApp;
    private OrientationEventListener orientationListener;
    int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    Callback imageLoadListener = new PreviewLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        cameraApp = (CameraApp) getApplication();
        screenSize = ImageUtils.getScreenSize(this);

        // A fresh launch reads the Intent. A recreation reads the keys written by
        // onSaveInstanceState, so the two key sets must stay identical.
        if (savedInstanceState == null) {
            uri = getIntent().getData();
            title = getIntent().getStringExtra("TITLE");
            subtitle = getIntent().getStringExtra("SUBTITLE");
            // Missing DATE or ID extras become 0; an id of 0 makes loadImage key the cache by
            // subtitle instead.
            date = getIntent().getLongExtra("DATE", 0);
            id = getIntent().getLongExtra("ID", 0);
            source = getIntent().getStringExtra(IntentKeys.CALLER_KEY);
            DebugLog.logObject(getClass().getSimpleName(),
                    "★onCreate() new:" + uri);
        } else {
            uri = savedInstanceState.getParcelable("URI");
            title = savedInstanceState.getString("TITLE");
            subtitle = savedInstanceState.getString("SUBTITLE");
            date = savedInstanceState.getLong("DATE");
            id = savedInstanceState.getLong("ID");
            source = savedInstanceState.getString(IntentKeys.CALLER_KEY);
            DebugLog.logObject(getClass().getSimpleName(),
                    "★onCreate() Re:" + uri);
        }

        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        toolBar = (LinearLayout) findViewById(R.id.loToolBar);

        shareButton = (ImageButton) findViewById(R.id.ibtShare);
        shareButton.setOnClickListener(new PreviewShareClickListener(this));

        filterButton = (ImageButton) findViewById(R.id.ibtFilter);
        filterButton.setOnClickListener(new PreviewFilterClickListener(this));

        deleteButton = (ImageButton) findViewById(R.id.ibtDelete);
        deleteButton.setOnClickListener(new PreviewConfirmClickListener(this));

        imageView = (ImageView) findViewById(R.id.imgPreview);
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnPhotoTapListener(new PreviewPhotoTapListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP brings back an existing CameraActivity and closes the activities above
                // it, this one included.
                final Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                return true;

            case R.id.action_gallery:
                openGallery();
                return true;

            case R.id.action_move:
                showMoveDialog(uri);
                return true;

            case R.id.action_rotate:
                showRotateDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        DebugLog.logObject(getClass().getSimpleName(), "★onNewIntent()");
        // Only stores the new values; the image is reloaded by the onResume that follows.
        uri = intent.getData();
        title = intent.getStringExtra("TITLE");
        subtitle = intent.getStringExtra("SUBTITLE");
        date = intent.getLongExtra("DATE", 0);
        source = intent.getStringExtra(IntentKeys.CALLER_KEY);
        id = intent.getLongExtra("ID", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker tracker = cameraApp.getTracker(TrackerKeys.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the gallery or another screen shows the
        // current uri.
        loadImage(uri, title, subtitle, date, id);

        // The orientation listener is created once and reused across resumes.
        if (orientationListener == null) {
            orientationListener = new PreviewOrientationListener(this, this,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Enabled only when the device can report orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        // Non-null here because the onResume that precedes every onPause creates it.
        orientationListener.disable();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("URI", uri);
        outState.putString("TITLE", title);
        outState.putString("SUBTITLE", subtitle);
        outState.putLong("DATE", date);
        outState.putLong("ID", id);
        outState.putString(IntentKeys.CALLER_KEY, source);
    }

    @Override
    public void onBackPressed() {
        // While the bars are hidden, back shows them instead of leaving; otherwise the exit
        // animation depends on source.
        if (!getActionBar().isShowing()) {
            toggleToolBar();
        } else if ("CameraActivity".equals(source)) {
            finish();
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        } else {
            finish();
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    private void loadImage(Uri uri, String title, String subtitle, long date, long id) {
        // With no uri there is nothing to show, so the gallery opens; the title below is still
        // applied.
        if (uri == null) {
            openGallery();
        } else {
            if (id != 0) {
                // Id 42 and date 1000 give "42_1000". With id 0 the subtitle is used, and a null
                // subtitle gives "null_1000".
                cacheKey = String.valueOf(id) + "_" + String.valueOf(date);
            } else {
                cacheKey = subtitle + "_" + String.valueOf(date);
            }
            // stableKey makes Picasso cache by this key rather than the Uri, which is why the key
            // must change whenever the file content does. resize plus centerInside fits the image
            // to the screen without distortion.
            Picasso.with(this).load(uri).stableKey(cacheKey).resize(screenSize.x, screenSize.y).centerInside()
                    .error(R.drawable.error_preview).into(imageView, imageLoadListener);
        }

        // The camera folder's own name is shown under the normal-folder title, which is then
        // colored like it.
        if (getString(R.string.camera_dir_name).equals(title)) {
            title = getString(R.string.title_normal_folder);
        }

        if (getString(R.string.title_normal_folder).equals(title)) {
            getActionBar().setTitle(TextUtil.toColoredHtml(title, "#1abc9c"));
        } else if (getString(R.string.title_privacy_folder).equals(title)) {
            getActionBar().setTitle(TextUtil.toColoredHtml(title, "#f1c40f"));
        } else {
            getActionBar().setTitle(title);
        }
        getActionBar().setSubtitle(subtitle);
    }

    final void toggleToolBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar.isShowing()) {
            // Hiding also hides the navigation bar and slides the toolbar down by its bottom
            // coordinate, off screen; showing slides it back to offset 0.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            actionBar.hide();
            toolBar.animate().translationY(toolBar.getBottom()).setDuration(300)
                    .setInterpolator(new AccelerateInterpolator());
        } else {
            actionBar.show();
            toolBar.animate().translationY(0).setDuration(300)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    final void rotatePreview(int rotation, int lastRotation) {
        float imageViewRotation = 0;
        // Rotation codes 2, 3 and 4 map to 180, 90 and 270 degrees; any other code gives 0.
        switch (rotation) {
            case 2:
                imageViewRotation = 180;
                break;

            case 3:
                imageViewRotation = 90;
                break;

            case 4:
                imageViewRotation = 270;
                break;

            default:
                break;
        }
        // The same request as loadImage plus a rotation, reusing the current cacheKey.
        Picasso.with(this).load(uri).stableKey(cacheKey).resize(screenSize.x, screenSize.y).centerInside().rotate(imageViewRotation)
                .error(R.drawable.error_preview).into(imageView, imageLoadListener);
    }

    private void openGallery() {
        final Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
        // REORDER_TO_FRONT brings an existing GalleryActivity forward rather than starting
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Marks the source so that a later back press here uses the camera-side exit animation.
        source = "CameraActivity";
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    final void showDeleteDialog(Uri uri) {
        if (uri != null) {
            // The tag lookup keeps repeated taps from stacking dialogs; request code 0 routes the
            // confirmation to the delete case of onOk.
            if (getFragmentManager().findFragmentByTag("DIALOG_DELETE") == null) {
                MessageDialogFragment.newInstance(
                        0,
                        getString(R.string.menu_delete),
                        getString(R.string.msg_delete),
                        getString(R.string.menu_delete),
                        getString(android.R.string.cancel)
                        ).show(getFragmentManager(), "DIALOG_DELETE");
            }
        }
    }

    private void showMoveDialog(Uri uri) {
        if (uri != null) {
            String realPath = ImageUtils.getRealPathFromUri(getApplicationContext(), uri);
            // A file under the secret folder is offered a move to the open folder (code 11).
            // Anything else, including a path that did not resolve, is offered a move to the
            // secret folder (code 10).
            if (realPath != null && realPath.startsWith(cameraApp.getFolderPath(IntentKeys.SECRET_MODE))) {
                if (getFragmentManager().findFragmentByTag("DIALOG_MOVE") == null) {
                    MessageDialogFragment.newInstance(
                            11,
                            getString(R.string.menu_move),
                            getString(R.string.msg_move_to_open),
                            getString(android.R.string.ok),
                            getString(android.R.string.cancel)
                            ).show(getFragmentManager(), "DIALOG_MOVE");
                }
            } else {
                if (getFragmentManager().findFragmentByTag("DIALOG_MOVE") == null) {
                    MessageDialogFragment.newInstance(
                            10,
                            getString(R.string.menu_move),
                            getString(R.string.msg_move_to_secret),
                            getString(android.R.string.ok),
                            getString(android.R.string.cancel)
                            ).show(getFragmentManager(), "DIALOG_MOVE");
                }
            }
        }
    }

    private void showRotateDialog() {
        if (getFragmentManager().findFragmentByTag("DIALOG_ROTATE") == null) {
            RotateDialogFragment.newInstance().show(getFragmentManager(), "DIALOG_ROTATE");
        }
    }

    @Override
    public void onRotate(int degree) {
        // For JPEG files the rotation goes into EXIF and the modification time is bumped, so date
        // and the cache key change.
        String realPath = ImageUtils.getRealPathFromUri(getApplicationContext(), uri);
        if (ImageUtils.isJpegFile(realPath)) {
            ImageUtils.setExifRotation(realPath, degree);
            File file = new File(realPath);
            file.setLastModified(System.currentTimeMillis());
            date = file.lastModified();
        }

        // Content Uris also get the media store orientation updated, and date is then read back
        // from the store.
        if ("content".equals(uri.getScheme())) {
            ImageUtils.rotateMediaOrientation(getApplicationContext(), uri, degree);
            Cursor cursor = getContentResolver().query(
                    uri,
                    new String[] {
                            MediaStore.Images.ImageColumns.DATE_MODIFIED,
                            MediaStore.Images.ImageColumns.ORIENTATION
                    },
                    null, null, null);
            // DATE_MODIFIED is in seconds, so times 1000 gives milliseconds before the orientation
            // is added: 1500 s at 90 degrees gives 1500090.
            if (cursor != null && cursor.moveToFirst()) {
                // orientation is added so the cache key changes after each rotation
                date = cursor.getLong(0) * 1000 + cursor.getLong(1);
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // File Uris have no media store row, so the shared mediaChanged flag is the only
            // record of the change.
            cameraApp.mediaChanged = true;
        }
        loadImage(uri, title, subtitle, date, id);
    }

    @Override
    public void onClose() {
    }

    final void showShareDialog() {
        if (getFragmentManager().findFragmentByTag("DIALOG_SHARE") == null) {
            // Passes the app-wide settings for stripping EXIF and reducing size along with the
            // image.
            ShareDialogFragment.newInstance(uri, cameraApp.deleteExif, cameraApp.reduceSize)
                    .show(getFragmentManager(), "DIALOG_SHARE");
        }
    }

    @Override
    public void onOk(int requestCode) {
        boolean result;
        switch (requestCode) {
            // Content Uris are deleted through the media store and file Uris directly. The
            // activity closes only if the deletion reported success.
            case 0:
                result = false;
                if ("content".equals(uri.getScheme())) {
                    result = ImageUtils.deleteImage(getApplicationContext(), uri);
                } else {
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        result = file.delete();
                        cameraApp.mediaChanged = true;
                    }
                }
                if (result) {
                    finish();
                }
                break;

            // Moves a secret image back to the open folder: copy it, register the copy with the
            // media store, delete the original and show the new Uri. If the copy fails the view
            // still reloads the old image.
            case 11: {
                String path = ImageUtils.getRealPathFromUri(getApplicationContext(), uri);
                String newFolderPath = cameraApp.getFolderPath(IntentKeys.OPEN_MODE);
                String newFileName = ImageUtils.getFileName(path);
                // The file keeps its name: folder /x/open and file a.jpg give /x/open/a.jpg.
                String newFilePath = newFolderPath + File.separator + newFileName;
                if (ImageUtils.copyFile(path, newFilePath)) {
                    uri = ImageUtils.insertImage(getContentResolver(), newFilePath);
                    // loadImage maps this name to the normal-folder title.
                    title = getString(R.string.camera_dir_name);
                    File deleteFile = new File(path);
                    deleteFile.delete();
                }
                cameraApp.mediaChanged = true;
                loadImage(uri, title, subtitle, date, id);
                break;
            }

            // Moves an open image to the secret folder: copy it, remove its media store entry, and
            // show the copy through a file Uri.
            case 10: {
                String path = ImageUtils.getRealPathFromUri(getApplicationContext(), uri);
                String newFolderPath = cameraApp.getFolderPath(IntentKeys.SECRET_MODE);
                String newFileName = ImageUtils.getFileName(path);
                String newFilePath = newFolderPath + File.separator + newFileName;
                if (ImageUtils.copyFile(path, newFilePath)) {
                    ImageUtils.deleteImage(getApplicationContext(), uri);
                    uri = Uri.fromFile(new File(newFilePath));
                    title = getString(R.string.title_privacy_folder);
                }
                cameraApp.mediaChanged = true;
                loadImage(uri, title, subtitle, date, id);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {
    }

    final void showFilterDialog() {
        if (getFragmentManager().findFragmentByTag("DIALOG_FILTER") == null) {
            // Code 20 falls to the default case of onOk, so confirming this dialog changes
            // nothing.
            MessageDialogFragment.newInstance(
                    20,
                    getString(R.string.menu_filter),
                    getString(R.string.msg_filter),
                    getString(R.string.menu_close),
                    null
                    ).show(getFragmentManager(), "DIALOG_FILTER");
        }
    }
}
