package com.ixvorio.stub;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Not a stand-in for a library: the device's part of a VideoView, which Robolectric leaves out (its
 * own VideoView shadow never opens a MediaPlayer). This one lets the real VideoView run, and gives
 * the view its surface once it is attached to a window, as a device does; the player behind it is
 * {@link MediaPlayerShadow}. Registered for every run in robolectric.properties.
 */
@Implements(VideoView.class)
public class VideoViewShadow extends SurfaceFrameShadow {

    /**
     * SurfaceView's part of the attach, then the surface. VideoView's own part (a subtitle widget,
     * which nothing here sets) is left out: its call to super would come back to this method.
     */
    @Implementation
    protected void onAttachedToWindow() {
        reflector(SurfaceViewReflector.class, realView).onAttachedToWindow();
        // Only surfaceCreated is sent; a device follows it with surfaceChanged.
        realView.post(() -> {
            SurfaceHolder holder = getHolder();
            for (SurfaceHolder.Callback callback : ((FakeSurfaceHolder) holder).getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        });
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
