/*
 * Turns touches on a ScalerView into drag and pinch gestures and reports them as Handler messages.
 * A down starts drag mode, records the finger and the current centre time, and posts
 * SCALER_MOVE_START. Each drag move shifts the view and posts SCALER_MOVING with the new centre
 * time as obj. A second finger switches to zoom mode, which only tracks the finger distance. On up
 * or cancel, zoom posts SCALER_ZOOMED with the start and end distances, while drag commits the
 * centre time to the view and posts SCALER_MOVED.
 */
package com.ixvorio.cam.main.playback.widget.timeline;

import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class ScalerOnTouchListener implements View.OnTouchListener {


    private static final String TAG = "ScalerOnTouchListener";
    Handler mHandler;
    /** 单拖模式 **/
    private static final int MODE_DRAG = 1;
    /** 多指缩放模式 **/
    private static final int MODE_ZOOM = 2;
    /**
     * Zero until the first down, so an up with no prior down posts nothing; after that the mode
     * stays set until the next down changes it.
     */
    private int mMode = 0;

    public static final int SCALER_ZOOMED = 1001;
    public static final int SCALER_MOVED = 1002;
    public static final int SCALER_MOVING = 1003;
    public static final int SCALER_MOVE_START = 1004;

    float mStartDistance;
    float mEndDistance;

    PointF startPoint = new PointF();

    float startDx = 0;

    private long newMidInSec = 0l;

    public ScalerOnTouchListener(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves events from any other view unconsumed.
        if (!(v instanceof ScalerView)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:  //滑动事件
                if (mMode == MODE_ZOOM) { //缩放模式下的滑动事件（缩放事件）
                    if (event.getPointerCount() != 2) return false;
                    mEndDistance = distance(event);
                } else if (mMode == MODE_DRAG) { //拖动模式下的滑动事件（移动事件）
                    // Each dx is measured from the previous move, not from the down: moves at x
                    // 100, 110 and 125 after a down at 100 give 0, 10 and 15, each applied on its
                    // own.
                    float dx = event.getX() - startPoint.x;
                    // 为了能及时滑动，需要随着手指的移动改变startPoint的值
                    startPoint.set(event.getX(), event.getY());
                    newMidInSec = (long) ((ScalerView) v).dragInPixel(dx);
                    mHandler.obtainMessage(SCALER_MOVING, newMidInSec).sendToTarget();
                }
                break;
            case MotionEvent.ACTION_DOWN: //记录初始位置
                mMode = MODE_DRAG;
                startDx = event.getX();
                startPoint.set(event.getX(), event.getY());
                // A tap with no move keeps the centre time the view shows now.
                newMidInSec = (long) ((ScalerView) v).getMidTimeValueInSec();
                mHandler.obtainMessage(SCALER_MOVE_START).sendToTarget();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //多指按压事件
                mMode = MODE_ZOOM;
                mStartDistance = distance(event);
                mEndDistance = mStartDistance;
                break;
            // Lifting one finger keeps zoom mode, so later one-finger moves fail the two-pointer
            // check above and the release still reports a zoom.
            case MotionEvent.ACTION_POINTER_UP://多指弹起事件
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mMode == MODE_ZOOM) {
                    // The distances are truncated to int for arg1 and arg2, e.g. 200.7 px becomes
                    // 200.
                    mHandler.obtainMessage(SCALER_ZOOMED, (int) mStartDistance, (int) mEndDistance).sendToTarget();
                } else if (mMode == MODE_DRAG) {
                    ((ScalerView) v).setMidTimeValue(newMidInSec);
                    mHandler.obtainMessage(SCALER_MOVED, (int) newMidInSec, -1).sendToTarget();
                }
                break;
        }
        return true;
    }

    /**
     * 计算第一个触点和第二个触点之间的距离
     * @param event
     * @return
     */
    private float distance(MotionEvent event) {
        // Reads pointer indices 0 and 1, so it needs two pointers; it is only called on a
        // pointer-down or after the two-pointer check.
        float dx = event.getX(1) - event.getX(0);//x轴距离
        float dy = event.getY(1) - event.getY(0);//y轴距离
        return (float)Math.sqrt(dx*dx + dy*dy);//两点间距离公式
    }

}
