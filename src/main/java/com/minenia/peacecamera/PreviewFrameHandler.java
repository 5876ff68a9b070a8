package com.minenia.peacecamera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/**
 * Silent capture: turns the one NV21 preview frame into a JPEG and saves it as a taken picture.
 */
class PreviewFrameHandler implements Camera.PreviewCallback {

    final CameraActivity activity;

    PreviewFrameHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 95, jpeg);
        activity.onPictureTaken(jpeg.toByteArray(), camera);
    }
}
