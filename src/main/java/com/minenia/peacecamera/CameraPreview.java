/*
 * Shows a live camera preview on a SurfaceView and sizes the view to fit its parent. The surface
 * callbacks drive everything: surfaceCreated points the camera at the holder. surfaceChanged stops
 * the preview, picks a preview size whose aspect ratio matches the picture size, letterboxes the
 * view inside its parent, restarts the preview and reports the surface size to a
 * PreviewSizeListener. onDetachedFromWindow drops the camera, listener and holder references,
 * after which removeHolderCallback does nothing.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import com.evrofen.lib.base.DebugLog;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback2 {

    /**
     * Receives the surface's new width and height at the end of every surfaceChanged; may be null.
     */
    private PreviewSizeListener sizeListener;
    /**
     * Cached from getHolder() in the constructor; surfaceChanged checks the surface through this
     * field rather than its parameter, and onDetachedFromWindow clears it.
     */
    private SurfaceHolder holder;
    /**
     * Supplied by the caller; this view never opens or releases it, only sets its display and
     * parameters and stops and starts the preview.
     */
    private Camera camera;

    public CameraPreview(Context context, Camera camera, PreviewSizeListener sizeListener) {
        super(context);
        this.camera = camera;
        this.sizeListener = sizeListener;
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.

        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the references held by the view; from here on removeHolderCallback does nothing.
        camera = null;
        sizeListener = null;
        holder = null;
        super.onDetachedFromWindow();
    }

    /**
     * Lets the owner unregister the callback early; a no-op once the holder has been cleared on
     * detach.
     */
    public void removeHolderCallback() {
        if (holder != null) {
            holder.removeCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the
        // preview.

        DebugLog.logObject(getClass().getSimpleName(), "surfaceCreated");
        try {
            // Any exception is only printed, so a failure here leaves the preview without a
            // display and the caller is not told.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        DebugLog.logObject(getClass().getSimpleName(), "surfaceChangeed");
        if (this.holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // A null camera throws here too; the catch swallows it and the null check below then
            // skips the resize.
            camera.stopPreview();
        } catch (Exception e) {
        }

        // set preview size and make any resize, rotate or
        // reformatting changes here

        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = params.getPictureSize();
            // Aspect ratio as truncated tenths: 4000x3000 gives 13 and 1920x1080 gives 17, so
            // ratios that agree to one decimal place count as equal.
            int pictureRatio = size.width * 10 / size.height;

            List<Camera.Size> list = params.getSupportedPreviewSizes();
            boolean match = false;
            // Takes the first supported size with the same truncated ratio, in the camera's
            // reported order; a ratio of 13 matches 640x480 because 6400/480 truncates to 13.
            for (Iterator<Camera.Size> it = list.iterator(); it.hasNext();) {
                size = it.next();
                DebugLog.logObject("★PreView Size", size.width + "/" + size.height);
                if (size.width * 10 / size.height == pictureRatio) {
                    params.setPreviewSize(size.width, size.height);
                    match = true;
                    break;
                }
            }

            if (!match) {
                // No ratio matched, so the first reported size is used regardless of shape.
                size = list.get(0);
                params.setPreviewSize(size.width, size.height);
            }

            ViewGroup.LayoutParams layoutParms = this.getLayoutParams();
            // Uses the parent's current laid-out size; a zero width or height would make the
            // divisions below throw ArithmeticException.
            int containerHeight = ((View) getParent()).getHeight();
            int containerWidth = ((View) getParent()).getWidth();
            // In portrait the preview's long side runs vertically. A 1080x1920 container compares
            // 177 against 133 for a 640x480 preview, so the view fills the width and gets height
            // 640*1080/480 = 1440.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (containerHeight * 100 / containerWidth > params.getPreviewSize().width * 100
                        / params.getPreviewSize().height) {
                    layoutParms.width = containerWidth;
                    layoutParms.height = params.getPreviewSize().width * containerWidth
                            / params.getPreviewSize().height;
                } else {
                    layoutParms.height = containerHeight;
                    layoutParms.width = (params.getPreviewSize().height * containerHeight)
                            / params.getPreviewSize().width;
                }
            } else {
                // In landscape the ratios compare directly. A 1920x1080 container (177) with a
                // 640x480 preview (133) keeps full height and gets width 640*1080/480 = 1440.
                if (containerWidth * 100 / containerHeight > params.getPreviewSize().width * 100
                        / params.getPreviewSize().height) {
                    layoutParms.height = containerHeight;
                    layoutParms.width = params.getPreviewSize().width * containerHeight
                            / params.getPreviewSize().height;
                } else {
                    layoutParms.width = containerWidth;
                    layoutParms.height = (params.getPreviewSize().height * containerWidth)
                            / params.getPreviewSize().width;
                }
            }
            setLayoutParams(layoutParms);

            // Parameters are applied while the preview is stopped, so the new preview size takes
            // effect when it restarts.
            camera.setParameters(params);
            // start preview with new settings
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reports the size the holder passed in, not the layout size computed above.
        if (sizeListener != null) {
            sizeListener.onSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.logObject(getClass().getSimpleName(), "surfaceDestroyed");
        // Unregisters from the holder once the surface is gone, so no further callbacks arrive
        // unless it is added again.
        if (holder != null) {
            holder.removeCallback(this);
        }

    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        DebugLog.logObject(getClass().getSimpleName(), "surfaceRedrawNeeded");
    }

}
