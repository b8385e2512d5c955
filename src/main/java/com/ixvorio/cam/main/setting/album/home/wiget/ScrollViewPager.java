package com.ixvorio.cam.main.setting.album.home.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be switched off, as the album does while in edit
 * mode. Pages can still be changed from code.
 */
public class ScrollViewPager extends ViewPager {

    /** true: 禁止左右滑动 */
    private boolean noScroll = false;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event. setCurrentItem still changes pages while swiping is
     * off.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the children, so the page content stays usable.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining the event keeps a drag from moving the pager.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
