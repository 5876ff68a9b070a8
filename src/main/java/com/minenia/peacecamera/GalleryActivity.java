/*
 * Gallery screen that swaps fragments in galleryFrame: the bucket list, a bucket's thumbnails, or
 * the secret folder. It turns the fragments' callbacks into previews, purchases and password
 * checks. onCreate checks a radio button, and that button's listener calls loadGallery; a password
 * result goes back through loadGallery, and a cancel goes back through the radio group. Picking a
 * thumbnail and picking a file both end in openPreview, which starts PreviewActivity with the same
 * extras.
 */
package com.minenia.peacecamera;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.io.File;

/**
 * Normal gallery (the media store's folders) and the password-locked secret gallery, switched by
 * the radio buttons in modeGroup.
 */
public class GalleryActivity extends Activity implements OnBucketSelectedListener, ThumbnailListener,
        SecretFragmentListener, PasswordDialogListener {

    /**
     * The id passed to purchase; AppTest resets the owned state of this same id after each test.
     */
    static final String PRODUCT_ID = "premium";

    /**
     * The Application object, cast in onCreate; loadGallery reads the password hash, the save
     * folder and galleryOption from it.
     */
    CameraApp config;
    BillingProcessor billingProcessor;
    /** 0 normal, 1 secret. */
    int galleryMode;
    /**
     * Checking a button in this group is how the mode is switched, as onCreate and
     * onPasswordCancelled do.
     */
    RadioGroup modeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        config = (CameraApp) getApplication();

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        modeGroup = (RadioGroup) findViewById(R.id.modeGroup);
        modeGroup.setOnCheckedChangeListener(new GalleryModeListener(this, actionBar));

        billingProcessor = new BillingProcessor(this, new BillingListener(this));

        // Opens on the folder the save-folder setting names; GalleryModeListener loads it.
        modeGroup.check(IntentKeys.SECRET_MODE.equals(config.saveDir) ? R.id.rdoSecretGallery
                : R.id.rdoNormalGallery);
    }

    /**
     * Shows the bucket list (mode 0) or the secret folder (mode 1), which asks for the password
     * first when one is set and askPassword is true. secretPath null is the app's secret folder.
     */
    final void loadGallery(int mode, String secretPath, boolean root, boolean askPassword) {
        // Resolved before the mode check, so the bucket list is also given the secret path.
        if (secretPath == null) {
            secretPath = config.getFolderPath(IntentKeys.SECRET_MODE);
        }
        if (mode == 0) {
            showFragment(BucketFragment.newInstance(root, secretPath));
        } else if (askPassword && config.password != null) {
            // Looking up the tag stops a second dialog from stacking on the first when loadGallery
            // runs again while one is showing.
            if (getFragmentManager().findFragmentByTag("PWD_DIALOG") == null) {
                // The dialog is given the stored md5 hash, not a plain code.
                PasswordDialogFragment.newInstance(0, config.password).show(getFragmentManager(), "PWD_DIALOG");
            }
        } else {
            showFragment(SecretFragment.newInstance(secretPath));
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes the fragment already in the frame, so the frame holds one gallery view
        // at a time.
        getFragmentManager().beginTransaction().replace(R.id.galleryFrame, fragment).commit();
    }

    /**
     * Redraws the secret gallery, whose file cap and premium button follow the purchase state.
     */
    final void updatePremium(boolean premium) {
        // Redraws only while the secret grid is showing; askPassword false reloads it without
        // asking for the code again.
        if (getFragmentManager().findFragmentById(R.id.galleryFrame) instanceof SecretFragment) {
            loadGallery(1, null, config.galleryOption, false);
        }
    }

    /**
     * Both pick paths use this method. The caller's screen name goes in CALLER_KEY, so
     * PreviewActivity can tell it was opened from the gallery.
     */
    private void openPreview(Uri uri, String title, String subtitle, long date, long id) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.setData(uri);
        intent.putExtra("TITLE", title);
        intent.putExtra("SUBTITLE", subtitle);
        intent.putExtra("DATE", date);
        intent.putExtra("ID", id);
        intent.putExtra(IntentKeys.CALLER_KEY, getClass().getSimpleName());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    @Override
    public void onBucketSelected(String bucketId, String bucketName) {
        // This replaces the bucket list; going up returns through onUpDirClicked.
        showFragment(ThumbnailFragment.newInstance(0, bucketId, bucketName));
    }

    @Override
    public void onUpDirClicked() {
        // Back to the bucket list, using the stored galleryOption as the root flag.
        loadGallery(0, null, config.galleryOption, false);
    }

    @Override
    public void onThumbnailSelected(long id, long date, String title, String bucketName) {
        // The bucket name becomes the preview's title and the photo title becomes its subtitle.
        openPreview(ContentUris.withAppendedId(ThumbnailLoader.IMAGE_CONTENT_URI, id), bucketName, title,
                date, id);
    }

    @Override
    public void onFileSelected(File file, long createdAt, String fileName, String dirDisplayName, int index) {
        // Secret files have no media store row, so they are opened by file Uri and passed id 0.
        openPreview(Uri.fromFile(file), dirDisplayName, fileName, createdAt, 0);
    }

    @Override
    public void onPremiumRequested() {
        // The outcome is reported to the BillingListener given to the processor in onCreate.
        billingProcessor.purchase(this, PRODUCT_ID);
    }

    @Override
    public void onPasswordResult(int result) {
        // Opens the secret folder with askPassword false, so the prompt does not come back.
        loadGallery(1, null, config.galleryOption, false);
    }

    @Override
    public void onPasswordCancelled(int mode) {
        // Back to the normal gallery, which GalleryModeListener loads.
        modeGroup.check(R.id.rdoNormalGallery);
    }
}
