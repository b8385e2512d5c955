package com.ixvorio.stub;

import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Not a stand-in for a library: fills a gap of Robolectric's SurfaceView, whose holder answers
 * getSurfaceFrame() with null where a device gives the surface's size. The live view sizes the
 * picture from that frame on the first frame (event 169). Registered for every test in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class SurfaceFrameShadow extends ShadowSurfaceView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Rect getSurfaceFrame() {
            // This ignores setFixedSize, whose size a device's frame follows.
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
