// Stand-in for the display surface behind a SurfaceView, which Robolectric does not have: a shadow
// of android.view.SurfaceView, registered in robolectric.properties. As on a device, the holder's
// callbacks hear surfaceCreated and surfaceChanged once the view is laid out with a size (again
// on each new size), and surfaceDestroyed once it has left the window.
package com.minenia.peacecamera.stubs;

import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

@Implements(SurfaceView.class)
public class StandInSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    private int width;
    private int height;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ArrayList<SurfaceHolder.Callback> callbacks = new ArrayList<>(
                        ((FakeSurfaceHolder) holder).getCallbacks());
                if (!view.isAttachedToWindow()) {
                    observer.removeOnGlobalLayoutListener(this);
                    for (SurfaceHolder.Callback callback : callbacks) {
                        callback.surfaceDestroyed(holder);
                    }
                } else if (view.getWidth() > 0 && view.getHeight() > 0
                        && (view.getWidth() != width || view.getHeight() != height)) {
                    boolean created = width == 0;
                    width = view.getWidth();
                    height = view.getHeight();
                    for (SurfaceHolder.Callback callback : callbacks) {
                        if (created) {
                            callback.surfaceCreated(holder);
                        }
                        callback.surfaceChanged(holder, PixelFormat.OPAQUE, width, height);
                    }
                }
            }
        });
    }
}
