package com.minenia.peacecamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.evrofen.lib.base.ImageUtils;
import com.minenia.peacecamera.stubs.MediaStandIn;
import com.minenia.peacecamera.stubs.StandInCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as AppStart does, on the stand-ins, with helpers to let time pass and to put
 * photos in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    CameraApp app;
    /** The JVM's handler, put back after each test so a CrashReporter the camera installs does not leak. */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void startApp() throws Exception {
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        app = (CameraApp) RuntimeEnvironment.getApplication();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Robolectric's native image decoder sets up its JNI references on first use, and two
        // Picasso threads doing that at once abort the VM; the main thread decodes once first.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(photo(app.getCacheDir().getPath(), "warm.jpg", 8, 8, 0)));
    }

    @After
    public void resetDevice() {
        StandInCamera.reset();
        BillingProcessor.setOwned(GalleryActivity.PRODUCT_ID, false);
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /** The camera screen, laid out and focused. */
    ActivityController<CameraActivity> startCamera() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class)
                .setup().windowFocusChanged(true);
        idle(500);
        return controller;
    }

    /** Runs the main thread for the given time, animations and posted work included. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the digits and presses OK; returns the error shown, if any. */
    static String enter(PasswordDialogFragment dialog, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = dialog.getResources().getIdentifier("button" + digit, "id", dialog.getActivity().getPackageName());
            dialog.getDialog().findViewById(id).performClick();
        }
        dialog.getDialog().findViewById(R.id.buttonOK).performClick();
        idle(100);
        return dialog.errorView.getText().toString();
    }

    /** Runs the main thread until the condition holds, as background image loads finish. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A JPEG of the given size, modified at the given time (ms), in the folder. */
    static File photo(String folder, String name, int width, int height, long modified) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2980b9);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Width x height of the image file, as "640x480". */
    static String size(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    /** A photo registered in the media store, as the camera does for the open folder. */
    Uri storedPhoto(String folder, String name, long modified) throws Exception {
        File file = photo(folder, name, 64, 48, modified);
        return ImageUtils.insertImage(app.getContentResolver(), file.getPath());
    }
}
