package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the photo-view library's PhotoView: a plain replacement so the plugin runs; not the
 * real library. The plugin only shows a picture in it, so it is a plain ImageView.
 */
public class PhotoView extends ImageView {
    /**
     * Unlike the real PhotoView, this has no pinch zoom.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
