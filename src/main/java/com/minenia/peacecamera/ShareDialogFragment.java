/*
 * Shows a dialog that lists apps accepting an image through ACTION_SEND, with two checkboxes for
 * stripping EXIF and reducing size. The image URI and checkbox states come from the arguments on
 * first creation and from saved state afterwards. A tap on an app reaches shareTo through
 * ShareItemClickListener. shareTo writes a reduced or plain copy into a share folder when needed,
 * clears or copies EXIF as the boxes say, starts the chosen activity, stores the choices in the
 * application and dismisses.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;

import com.evrofen.lib.base.DebugLog;
import com.evrofen.lib.base.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    private CheckBox deleteExifCheckBox;
    private GridView appGrid;
    /**
     * Package-private so ShareItemClickListener can map a tapped position to its ResolveInfo.
     */
    ShareTargetAdapter appAdapter;
    /**
     * shareTo may replace this with the file URI of the copy, or set it to null while a copy is
     * attempted.
     */
    private Uri imageUri;
    private CheckBox reduceCheckBox;
    private CameraApp app;


    public static ShareDialogFragment newInstance(Uri uri, boolean delete, boolean reduce) {
        Bundle args = new Bundle();
        args.putParcelable("URI", uri);
        args.putBoolean("DEL_EXIF", delete);
        args.putBoolean("REDUCE", reduce);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * default Constructor.
     */
    public ShareDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity's application must be a CameraApp; it provides the package manager, the
        // share options and the folder paths used later.
        app = (CameraApp) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        boolean delExif;
        boolean reduce;
        // Arguments apply only on first creation; after recreation the saved state holds the
        // user's latest checkbox choices. A missing flag counts as true.
        if (savedInstanceState == null) {
            Bundle arg = getArguments();
            imageUri = arg.getParcelable("URI");
            delExif = arg.getBoolean("DEL_EXIF", true);
            reduce = arg.getBoolean("REDUCE", true);
        } else {
            imageUri = savedInstanceState.getParcelable("URI");
            delExif = savedInstanceState.getBoolean("DEL_EXIF", true);
            reduce = savedInstanceState.getBoolean("REDUCE", true);
        }

        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Dialog_NoActionBar);

        Dialog dialog = new Dialog(wrapper);

        // Must come before setContentView, which would otherwise make requestFeature throw.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The mask covers both flags but the value sets only FLAG_FULLSCREEN, so
        // FLAG_LAYOUT_IN_SCREEN is cleared.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        dialog.setContentView(R.layout.layout_share_grid);
        // A transparent window background lets the layout's own background define the dialog's
        // look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        deleteExifCheckBox = (CheckBox) dialog.findViewById(R.id.ckbDelExif);
        deleteExifCheckBox.setChecked(delExif);

        reduceCheckBox = (CheckBox) dialog.findViewById(R.id.ckbReduce);
        reduceCheckBox.setChecked(reduce);

        appGrid = (GridView) dialog.findViewById(R.id.grdApps);
        appGrid.setOnItemClickListener(new ShareItemClickListener(this));


        // Every activity that can receive an image through ACTION_SEND is listed; the adapter also
        // gets the app's stored share options.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> infos = app.getPackageManager()
                .queryIntentActivities(intent, 0);
        appAdapter = new ShareTargetAdapter(app.getApplicationContext(), infos, app.shareOptions);
        appGrid.setAdapter(appAdapter);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("URI", imageUri);
        // Taken from the checkboxes, not the arguments, so changes the user made survive
        // recreation through the branch in onCreateDialog.
        outState.putBoolean("DEL_EXIF", deleteExifCheckBox.isChecked());
        outState.putBoolean("REDUCE", reduceCheckBox.isChecked());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog spans the full screen width, and its height follows the content.
        getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void shareTo(ResolveInfo info) {
        // The copies go into a TMP_MODE subfolder of the folder for OPEN_MODE.
        String sharePath = app.getFolderPath(IntentKeys.OPEN_MODE) + File.separator + IntentKeys.TMP_MODE;
        File shareFolder = new File(sharePath);
        boolean haveFolder = shareFolder.exists();
        // If mkdirs or ImageUtils.createNoMediaFile fails, haveFolder stays false and the method
        // does nothing: no share, no saved settings, and the dialog stays open.
        if (!haveFolder) {
            haveFolder = shareFolder.mkdirs();
            if (haveFolder) {
                if (!ImageUtils.createNoMediaFile(shareFolder)) {
                    haveFolder = false;
                }
            }
        }

        if (haveFolder) {
            String imgPath = ImageUtils.getRealPathFromUri(app.getApplicationContext(), imageUri);
            // An unresolved path or file name also returns early and leaves the dialog open.
            if (imgPath == null) {
                return;
            }

            String fname = ImageUtils.getFileName(imgPath);
            if (fname == null) {
                return;
            }

            // The copy keeps the source's file name inside the share folder.
            File dest = new File(shareFolder, fname);

            // Reduce path: the image is loaded with ImageUtils.loadFitBitmap using 640 by 640 and
            // written to dest by saveBitmap with 80.
            if (reduceCheckBox.isChecked()) {
                Bitmap bmp = ImageUtils.loadFitBitmap(imgPath,
                        640, 640, 0,
                        false, true);

                if (ImageUtils.saveBitmap(bmp, dest.getPath(), 80) ) {
                    if (ImageUtils.isJpegFile(imgPath)) {
                        // EXIF is copied back from the source only for a JPEG with strip
                        // unchecked, using the new bitmap's width and height.
                        if (!deleteExifCheckBox.isChecked()) {
                            try {
                                ExifInterface oldexif = new ExifInterface(imgPath);
                                ImageUtils.copyExifAttributes(dest.getPath(),
                                        bmp.getWidth(), bmp.getHeight(), oldexif);
                            } catch (IOException e) {
                                // On failure the reduced copy is still shared, just without the
                                // copied EXIF.
                                e.printStackTrace();
                            }
                        }
                    }
                    // Starts the share only when saving succeeded; if it failed, the settings are
                    // still stored and the dialog still closes.
                    startShare(Uri.fromFile(dest), info.activityInfo.packageName,
                            info.activityInfo.name);
                }
                if (bmp != null) {
                    // The share intent carries the file's URI, so the bitmap can be released right
                    // after.
                    bmp.recycle();
                }
            } else {
                // copy only image
                if (!"content".equals(imageUri.getScheme()) || (deleteExifCheckBox.isChecked()
                        && ImageUtils.isJpegFile(imgPath))) {
                    // Cleared first so a failed copy leaves imageUri null and the share below is
                    // skipped.
                    imageUri = null;
                    if (ImageUtils.copyFile(new File(imgPath), dest)) {
                        imageUri = Uri.fromFile(dest);
                    }
                }

                if (imageUri != null && deleteExifCheckBox.isChecked()
                        && ImageUtils.isJpegFile(imgPath)) {
                    // EXIF is cleared only in the copy in the share folder, never in the source
                    // file.
                    ImageUtils.clearExifData(dest.getPath());
                }
                if (imageUri != null) {
                    startShare(imageUri, info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            // Stored once the folder, path and name were available, whether or not a share was
            // started.
            app.saveShareSettings(deleteExifCheckBox.isChecked(), reduceCheckBox.isChecked(),
                    info.activityInfo.packageName, info.activityInfo.name);
            dismiss();
        }
    }

    /**
     * Sends an explicit ACTION_SEND to the chosen package and class, with the image as
     * EXTRA_STREAM. FLAG_ACTIVITY_NEW_TASK and FLAG_GRANT_READ_URI_PERMISSION are added.
     */
    private void startShare(Uri imageUri, String pkg, String className) {
        DebugLog.logObject(getClass().getSimpleName(), pkg + " / " + className);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setClassName(pkg, className);
        startActivity(shareIntent);
    }

}
