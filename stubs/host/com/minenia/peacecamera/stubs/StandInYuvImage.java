// Stand-in for the JPEG encoder behind android.graphics.YuvImage, whose native code Robolectric
// does not have: a shadow, registered in robolectric.properties, that converts the NV21 image
// (BT.601) to pixels and compresses the requested rectangle with Bitmap.compress.
package com.minenia.peacecamera.stubs;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class StandInYuvImage {

    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Unlike YuvImage, which rejects a rectangle outside the image, this stub does not check
        // it, and it reads the data as NV21 whatever format and strides the image was built with.
        int width = image.getWidth();
        byte[] data = image.getYuvData();
        int[] pixels = new int[rectangle.width() * rectangle.height()];
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                int luma = (data[y * width + x] & 0xff) - 16;
                int chroma = image.getHeight() * width + (y / 2) * width + (x / 2) * 2;
                int v = (data[chroma] & 0xff) - 128;
                int u = (data[chroma + 1] & 0xff) - 128;
                int r = clamp(1.164f * luma + 1.596f * v);
                int g = clamp(1.164f * luma - 0.813f * v - 0.391f * u);
                int b = clamp(1.164f * luma + 2.018f * u);
                pixels[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
