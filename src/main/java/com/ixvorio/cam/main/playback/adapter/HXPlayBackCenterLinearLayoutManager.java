/*
 * Linear layout manager whose smooth scrolls end with the target item centred in the RecyclerView
 * instead of snapped to an edge. The constructors only forward to LinearLayoutManager.
 * smoothScrollToPosition swaps in a private scroller that computes a centre-to-centre offset and
 * moves more slowly than the default.
 */
package com.ixvorio.cam.main.playback.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class HXPlayBackCenterLinearLayoutManager extends LinearLayoutManager {

    public HXPlayBackCenterLinearLayoutManager(Context context) {
        super(context);
    }

    public HXPlayBackCenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public HXPlayBackCenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each request. A smooth scroller is bound to one target
        // position.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    //RecyclerView的每个item居中
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns the distance between the box centre and the view centre, and ignores
         * snapPreference. Example: box 0..1000, view 100..300 gives 500 - 200 = 300, so the view
         * moves 300 px until its centre sits at 500.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * Returns milliseconds per pixel. Multiplied by densityDpi pixels per inch, this gives 100
         * ms per inch of travel at any screen density.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 100f / displayMetrics.densityDpi;
        }
    }
}
