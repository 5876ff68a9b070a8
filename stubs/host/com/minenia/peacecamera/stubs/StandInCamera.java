// Stand-in for the camera device, which Robolectric has no hardware for: a shadow of
// android.hardware.Camera, registered in robolectric.properties, so it is in force from the app's
// first call. Two cameras (back, front) report their parameters as a driver would; autofocus
// answers, takePicture delivers a JPEG of the chosen picture size and a one-shot preview callback
// an NV21 frame of the preview size, each on the main thread.
package com.minenia.peacecamera.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {

    /** The back camera's parameters, flattened as Camera.Parameters reads them. */
    public static final String BACK = "picture-size-values=1280x960,1280x720,960x640,640x480;picture-size=1280x960;"
            + "preview-size-values=960x720,1280x720,720x480;preview-size=960x720;preview-format=yuv420sp;"
            + "scene-mode-values=auto,off,sports,action,landscape,portrait,night,hdr,barcode,candlelight,aqua;"
            + "scene-mode=auto;"
            + "whitebalance-values=auto,daylight,cloudy-daylight,fluorescent,incandescent;whitebalance=auto;"
            + "flash-mode-values=off,auto,on,torch;flash-mode=off;"
            + "focus-mode-values=auto,continuous-picture,infinity;focus-mode=auto;"
            + "antibanding-values=auto,50hz,60hz,off;antibanding=auto;"
            + "min-exposure-compensation=-2;max-exposure-compensation=2;exposure-compensation=0;"
            + "exposure-compensation-step=1";

    /** The front camera: fixed focus, no flash, no scene modes. */
    public static final String FRONT = "picture-size-values=640x480,480x480;picture-size=640x480;"
            + "preview-size-values=640x480;preview-size=640x480;preview-format=yuv420sp;"
            + "whitebalance-values=auto;whitebalance=auto;"
            + "focus-mode-values=fixed;focus-mode=fixed;"
            + "min-exposure-compensation=0;max-exposure-compensation=0;exposure-compensation=0";

    /** Flattened parameters of each camera by id; a test may change them before the app starts. */
    public static final List<String> cameras = new ArrayList<>();

    static {
        reset();
    }

    @RealObject
    private Camera camera;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Back to the two cameras. */
    public static void reset() {
        cameras.clear();
        cameras.add(BACK);
        cameras.add(FRONT);
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return cameras.size();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
        info.canDisableShutterSound = true;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (cameraId < 0 || cameraId >= cameras.size()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera opened = ShadowCamera.open(cameraId);
        // Every open starts from the driver's values.
        opened.getParameters().unflatten(cameras.get(cameraId));
        return opened;
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(true, camera);
            }
        });
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(52, 152, 219));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(241, 196, 15));
        canvas.drawCircle(size.width / 2f, size.height / 2f, Math.min(size.width, size.height) / 4f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        picture.recycle();
        final byte[] data = out.toByteArray();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, camera);
                }
            }
        });
    }

    @Implementation
    protected void setOneShotPreviewCallback(final Camera.PreviewCallback callback) {
        if (callback == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: a full-size luma plane (a left-to-right ramp) and a half-size, interleaved V/U
        // plane of neutral grey.
        final byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x * 255 / size.width);
            }
        }
        for (int i = size.width * size.height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreviewFrame(frame, camera);
            }
        });
    }
}
