package com.ixvorio.cam.main.videoplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 视频父布局
 * The live video container. A two-finger pinch, while zoom is allowed, enlarges it from the base
 * size recorded by setBaseWidthAndHight; the new size goes to the delegate, which applies it to the
 * layout params. A single tap that no child consumes is reported through onClickLinsenter, whether
 * zoom is allowed or not.
 */
public class HXCustomRelativeLayout extends RelativeLayout {
    /**
     * The container grows up to three times its base size.
     */
    private static final float MAX_SCALE = 3.0f;
    /**
     * Zoom never goes below the base size, so pinching in past it has no effect.
     */
    private static final float MIN_SCALE = 1.0f;

    private VideoChanges videoChanges;
    private boolean canUseZoom = false;
    private int baseWidth;
    private int baseHeight;
    /**
     * 1.0 means the base size, and isOpenZoom is true only above it.
     */
    private float curScale = MIN_SCALE;

    private ScaleGestureDetector scaleGestureDetector;
    private int touchSlop;
    private boolean isTapCandidate = false;
    private float downX;
    private float downY;

    public HXCustomRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public HXCustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HXCustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Until setBaseWidthAndHight gives a positive size, pinches are ignored.
                if (!canUseZoom || baseWidth <= 0 || baseHeight <= 0) {
                    return false;
                }
                // Factors multiply per event. Starting at 1.0, factors 1.5 and 2.5 give 1.5, then
                // 3.75, which is clamped to 3.0.
                float scale = curScale * detector.getScaleFactor();
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                // Only real changes notify, so pinching at a limit sends no repeated sizes.
                if (scale != curScale) {
                    curScale = scale;
                    notifySizeChange();
                }
                return true;
            }
        });
    }

    /**
     * 设置是否可以缩放
     */
    public void setCanUseZoom(boolean canUseZoom) {
        this.canUseZoom = canUseZoom;
    }

    /**
     * 记录基础大小和位置，缩放以此为准
     */
    public void setBaseWidthAndHight(int width, int height, float x, float y) {
        // The scale is not reset here. The next pinch or closeZoomBig applies the current scale to
        // the new base.
        this.baseWidth = width;
        this.baseHeight = height;
    }

    public void setDelegaet(VideoChanges videoChanges) {
        this.videoChanges = videoChanges;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    /**
     * The width the current zoom asks for.
     */
    private int getCurWidth() {
        // The result is rounded, so base 360 at scale 1.5 gives 540.
        return Math.round(baseWidth * curScale);
    }

    /**
     * The height the current zoom asks for.
     */
    public int getCurHeight() {
        return Math.round(baseHeight * curScale);
    }

    /**
     * 是否处于放大状态
     */
    public boolean isOpenZoom() {
        return curScale > MIN_SCALE;
    }

    /**
     * 关闭放大，恢复基础大小
     */
    public void closeZoomBig() {
        // The scale resets even without a base size, so isOpenZoom turns false at once. The
        // delegate is told only when a size exists.
        curScale = MIN_SCALE;
        if (baseWidth <= 0 || baseHeight <= 0) {
            return;
        }
        notifySizeChange();
    }

    private void notifySizeChange() {
        // Height comes before width, in the order touchChange declares.
        videoChanges.touchChange(isOpenZoom(), getCurHeight(), getCurWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pinch detector sees every event, also those a child goes on to handle.
        if (ev.getPointerCount() > 1) {
            isTapCandidate = false;
        }
        if (canUseZoom) {
            scaleGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger takes the gesture away from the children while zoom is allowed.
        if (canUseZoom && ev.getPointerCount() > 1) {
            // Intercepting sends the children ACTION_CANCEL and routes the rest of the gesture to
            // onTouchEvent here.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN claims the gesture, so its later events come here when no
                // child took it.
                isTapCandidate = true;
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                isTapCandidate = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // touchSlop is in pixels. Moves within it still count as a tap.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    isTapCandidate = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isTapCandidate && videoChanges != null) {
                    // The tap fires on release, so a drag or a second finger before release
                    // cancels it.
                    videoChanges.onClickLinsenter();
                }
                isTapCandidate = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isTapCandidate = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * 视频布局变化回调
     */
    public interface VideoChanges {
        /**
         * A new container size during pinch zoom; isZoomed is true while the video is enlarged.
         */
        void touchChange(boolean isZoomed, int height, int width);

        /**
         * A single tap on the video.
         */
        void onClickLinsenter();

        void doubleClickZoom(boolean isFull, int level);
    }
}
