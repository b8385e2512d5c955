/*
 * Draws a horizontal playback timeline whose centre line marks the time held in `calendar`, with
 * `scaleUnit` pixels per hour. Each draw paints recording intervals from `data` as coloured bars,
 * then hour and sub-hour ticks laid out outward from the centre, and reports the centre time to
 * the delegate. A one-finger drag turns its pixel distance into milliseconds and moves the centre
 * time. A two-finger pinch rescales `scaleUnit`, which is clamped to the range 15 to 8640. Touch
 * handling works only after setIsOpenScale(true), and playback updates pushed through
 * updatePlayTime are ignored while a finger is down.
 */
package com.ixvorio.cam.main.playback.widget.timeline_new;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.ixvorio.cam.R;
import com.ixvorio.cam.utils.CommonMethod;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CWTimeShaft extends View {

    private Path path;
    //画笔
    private Paint linePaint;//刻度线画笔
    private Paint bgRoundColorPaint;//圆角背景画笔
    private Paint bgColorPaint;//非圆角背景画笔
    private TextPaint textPaint;//刻度字体画笔
    private Paint middlePaint;//中间线画笔
    private TextPaint dateAndTimePaint;//中间时间画笔
    private onTouchDownDelegate onDownDelegate;

    private TimeShaftViewDelegate mListener;

    private Context context;

    /**
     * Base scale for a pinch: during zoom, scaleUnit = indexFloat * hourUtil. It is reset to
     * scaleUnit when a pinch ends or setScaleUnit runs, and the constructor overwrites the initial
     * 120.
     */
    private float hourUtil = 2 * 60l;
    /**
     * Distance between the first two pointers when the second finger went down. A pinch ratio is
     * measured against it.
     */
    private float fScale;
    private float fEndScale;
    private float lineBottom;
    private float lineTop;
    private float indexFloat = 1f;
    /**
     * Pixel distance of the latest drag step, turned into milliseconds by changeMoveAndValue.
     */
    private float fMove = 0f;
    /**
     * 0 when idle, DRAG after a first finger goes down, ZOOM after a second finger goes down.
     */
    public int mode = 0;

    private boolean isNeedDrawableLeft;
    private boolean isNeedDrawableRight;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; updatePlayTime does nothing while
     * it is set.
     */
    private boolean isChangeFromInSide;
    /**
     * When false, onTouchEvent consumes every event without acting on it, so dragging is disabled
     * as well as zooming.
     */
    private boolean isOpenScale = false;
    /**
     * Pixel offset from the hour tick just left of the centre to the centre line, recomputed on
     * every draw.
     */
    private float mMove;//开始位置的偏移
    public final static int MOD_TYPE_ONE = 10;//按小时显示时的模式
    public final static int MOD_TYPE_HALF = 2;//按小时显示时的模式

    private Calendar calendar, leftCalendar, rightCalendar;

    String dateStr, timeStr;
    /**
     * Centre time of day; drawScaleLine writes these back into calendar on each draw.
     */
    private int hour, minute, second;

    private List<CWTimeShaftRecordBean> data;

    private static final int TEXT_SIZE = 10; //刻度下的小字体sp
    private static final int ITEM_MAX_HEIGHT = 10; //刻度总高度
    private static final int ITEM_HALF_DIVIDER = 60; //半小时刻度之间的间距

    /**
     * Upper bound on pixels per hour; the lower bound of 15 is written inline in drawScaleLine and
     * onTouchEvent.
     */
    private static final float MAX_SCALE_UNIT = 8640f;
    private final static String TAG = "TimeShaft";
    private int mValue = 12;//当前小时
    private float mWidth, mHeight; //控件的宽高
    private float mLastX;
    private int mLineDivider = 60;
    /**
     * 绘制线条的边距
     */
    int gap = 12;

    /**
     * 中间线条的尺寸
     */
    int indexWidth = 4;

    /**
     * 围度标题的宽度和高度
     * 围度的线条宽度和高度
     * 阴影高度
     */
    int indexTitleWidth = 24;
    int indexTitleHight = 10;
    int shadow = 6;

    private float density;

    public static final int DRAG = 1;
    public static final int ZOOM = 2;

    private float[] radiusArray = {2, 2, 2, 2, 2, 2, 2, 2};

    /**
     * 选择区间加背景
     */
    private float curStartPosition;
    /**
     * x positions of the visible window's edges, set in calulateDrawPosition; by construction they
     * come out near 0 and mWidth.
     */
    private float curEndPosition;
    private float[] radiiLeftArray = {16, 16, 0, 0, 0, 0, 16, 16};
    private float[] radiirightArray = {0, 0, 16, 16, 16, 16, 0, 0};

    private VelocityTracker velocityTracker;
    /**
     * Pixels per hour.
     */
    private float scaleUnit;//刻度之间的间距
    private float textWidth = 0l;


    /**
     * Creates the paints using resource colours and density-scaled text sizes, and starts the
     * centre time at the current clock time.
     */
    public CWTimeShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = this.getContext().getResources().getDisplayMetrics().density;
        linePaint = new Paint();
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(getResources().getColor(R.color.hx_time_shaft_time_line));
        bgColorPaint = new Paint();
        bgColorPaint.setStrokeWidth(2f);
        bgColorPaint.setColor(getResources().getColor(R.color.hx_time_shaft_view_background));
        bgRoundColorPaint = new Paint();
        bgRoundColorPaint.setStrokeWidth(2f);
        bgRoundColorPaint.setColor(getResources().getColor(R.color.black));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(getResources().getColor(R.color.hx_time_shaft_time_txt));
        dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateAndTimePaint.setTextSize(18 * density);
        dateAndTimePaint.setColor(getResources().getColor(R.color.hx_time_shaft_middle_line));
        middlePaint = new Paint();

        // 60 dp per hour, for example 180 px at density 3. hourUtil must match so that the first
        // pinch scales from this value.
        scaleUnit = mLineDivider * density;
        hourUtil = scaleUnit;

        calendar = Calendar.getInstance();
        initDateAndTime(calendar);
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
        path = new Path();
    }


    /**
     * 设置时间轴触摸（按下、抬起、取消）的监听
     *
     * @param mDelegate
     */
    public void setOnDownDelegate(onTouchDownDelegate mDelegate) {
        this.onDownDelegate = mDelegate;
    }

    // 触摸事件回调
    public interface onTouchDownDelegate {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();
    }

    public void setTextPaintColor(int color) {
        textPaint.setColor(color);
    }

    public void setLinePaintColor(int color) {
        linePaint.setColor(color);
    }

    //初始化时间
    private void initDateAndTime(Calendar calendar) {
        this.calendar = calendar;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        mValue = hour;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cached size used by all drawing and time-to-position math.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The middle line is drawn last so it sits above the ticks and bars.
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * 绘制刻度线
     *
     * @param canvas
     */
    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        isNeedDrawableLeft = isNeedDrawableRight = true;
        int indexAddition = 1;//刻度徒增
        int indexSubtraction = 0;//刻度徒减
        int tempScaleUnit;
        int lineTickStep = 1;
        lineTop = mHeight - mHeight * 4 / 5;
        lineBottom = mHeight;
        // Tick length is 6 dp, and the label baseline sits 20 dp from the top.
        float lineTimeHeightInDrawOne = CommonMethod.dip2px(context, 6); //刻度线的高度
        float lineTimeHeightInDrawTwo = CommonMethod.dip2px(context, 20); //刻度文字的基线位置
        if (data != null && data.size() > 0) {
            calulateDrawPosition(canvas);
        }
        //时间改变
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        if (mListener != null) mListener.onMoveTimeShaftChange(calendar);

        // Picks sub-ticks per step from pixels per hour. Above 1024 there are 60 minute slots, and
        // every fifth gets a tick and label. From 200 to 1024 only the half-hour slot is drawn:
        // for example, at 300 px the slot i=6 of 12 lies 150 px right of the hour. Below 80 only
        // every 12th hour is labelled. From 80 to 200 only hours are drawn. Out-of-range values
        // are clamped to 15 or 8640.
        if (scaleUnit < 80
                && scaleUnit > 15) {
            tempScaleUnit = 6;
            lineTickStep = 12;
        } else if (scaleUnit >= MAX_SCALE_UNIT
        ) {
            tempScaleUnit = 60;
            lineTickStep = 1;//间隔几个刻度画线
            scaleUnit = MAX_SCALE_UNIT;
        } else if (scaleUnit <= 15) {
            tempScaleUnit = 6;
            lineTickStep = 12;//间隔几个刻度画线
            scaleUnit = 15;
        } else if (scaleUnit > 200 && scaleUnit <= 1024) {
            tempScaleUnit = 12;
        } else if (scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT) {
            tempScaleUnit = 60;
        } else {
            tempScaleUnit = 6;
        }
        mValue = hour;
        // For example, 10:30:00 at 180 px per hour gives 1800 s * 180 / 3600 = 90, so the 10:00
        // tick sits 90 px left of centre.
        mMove = (calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)) * scaleUnit / (3600f);
        while (true) {
            indexSubtraction = indexAddition - 1;

            if ((mValue + indexAddition - 1) % (lineTickStep) == 0) {

                //中线右侧的整点位置
                float xIn = (mWidth / 2f) + ((indexAddition - 1) * scaleUnit) - mMove;//(mWidth / 2f) 中线偏移值

                for (int i = 1; i < tempScaleUnit; i++) {
                    // Step between sub-ticks is scaleUnit * lineTickStep / tempScaleUnit. At 2000
                    // px per hour that is about 33 px per minute, and int2Str(hour, i) labels them
                    // "HH:05", "HH:10", and so on.
                    float tempX = xIn + i / (float) tempScaleUnit * scaleUnit * (lineTickStep);

                    //每5个刻度标注一次分钟
                    if (scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT
                            && (i % 5 == 0)) {
                        canvas.drawLine(tempX, 0, tempX, lineTimeHeightInDrawOne, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str(mValue + indexAddition - 1, i), textPaint);
                        canvas.drawText(int2Str(mValue + indexAddition - 1, i), tempX - textWidth / 2, lineTimeHeightInDrawTwo, textPaint);
                    } else if (scaleUnit > 200 && scaleUnit <= 1024
                            && i == 6) {
                        canvas.drawLine(tempX, 0, tempX, lineTimeHeightInDrawOne, linePaint);
                        String text = int2Str(mValue + indexAddition - 1, 30);
                        textWidth = Layout.getDesiredWidth(text, 0, text.length(), textPaint);
                        canvas.drawText(text,tempX - textWidth/2, lineTimeHeightInDrawTwo,textPaint);
                    }
                }
                // Once a right-side hour tick passes the right edge, the flag stays false, so
                // later iterations draw nothing more on the right.
                if (isNeedDrawableRight && xIn + getPaddingRight() < mWidth) {
                    canvas.drawLine(xIn, 0, xIn, lineTimeHeightInDrawOne, linePaint);
                    String text = int2Str(mValue + indexAddition - 1, 0);
                    textWidth = Layout.getDesiredWidth(text, 0, text.length(), textPaint);
                    canvas.drawText(text,xIn - textWidth/2, lineTimeHeightInDrawTwo,textPaint);
                } else {
                    isNeedDrawableRight = false;
                }

                if (indexSubtraction > 0) {
                    //中线左侧的整点位置
                    xIn = (mWidth / 2f) - (indexSubtraction * scaleUnit) - mMove;

                    int textOffset = 0;
                    // With lineTickStep 12, the right hour mValue+d is a multiple of 12, so
                    // mValue-d is not. Shifting forward by (2d)%12 hours lands on one. For
                    // example, mValue 5 and d 7 would give -2 (22:00); the offset 2 moves it to
                    // 00:00, two hour-widths to the right.
                    if (scaleUnit < 80) {
                        textOffset = (indexSubtraction * 2) % 12;
                        xIn += textOffset * scaleUnit;
                    }
                    for (int i = 1; i < tempScaleUnit; i++) {
                        float tempX = xIn + i / (float) tempScaleUnit * scaleUnit * (lineTickStep);

                        if (scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT
                                && (i % 5 == 0)) {
                            canvas.drawLine(tempX, 0, tempX, lineTimeHeightInDrawOne, linePaint);
                            String text = int2Str(mValue - indexSubtraction, i);
                            textWidth = Layout.getDesiredWidth(text, 0, text.length(), textPaint);
                            canvas.drawText(text,tempX - textWidth/2, lineTimeHeightInDrawTwo,textPaint);
                        } else if (scaleUnit > 200 && scaleUnit <= 1024
                                && (i == 6)) {
                            canvas.drawLine(tempX, 0, tempX, lineTimeHeightInDrawOne, linePaint);
                            String text = int2Str(mValue - indexSubtraction, 30);
                            textWidth = Layout.getDesiredWidth(text, 0, text.length(), textPaint);
                            canvas.drawText(text,tempX - textWidth/2, lineTimeHeightInDrawTwo,textPaint);
                        }
                    }
                    // The left side keeps drawing until a tick is more than four hour-widths past
                    // the left padding.
                    if (isNeedDrawableLeft && (xIn > getPaddingLeft() - 4 * scaleUnit)) {
                        canvas.drawLine(xIn, 0, xIn, lineTimeHeightInDrawOne, linePaint);
                        String text = int2Str(mValue - indexSubtraction + textOffset, 0);
                        textWidth = Layout.getDesiredWidth(text, 0, text.length(), textPaint);
                        canvas.drawText(text,xIn - textWidth/2, lineTimeHeightInDrawTwo,textPaint);
                    } else {
                        isNeedDrawableLeft = false;
                    }
                }
                // This is the loop's only exit, reached once both sides have run off the view.
                if (!(isNeedDrawableLeft || isNeedDrawableRight)) {
                    canvas.restore();
                    return;
                }
            }
            indexAddition++;

        }
    }

    /**
     * Converts the drag to time: fMove / scaleUnit hours. For example, a 60 px finger move to the
     * left at 180 px per hour advances the centre by 20 minutes; a move to the right goes back.
     */
    private void changeMoveAndValue() {
        //这是时间轴上应该变化的时间毫秒数
        long time = (long) (fMove / scaleUnit * 3600L * 1000);
        long curMillis = calendar.getTimeInMillis() + time;
        calendar.setTimeInMillis(curMillis);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        postInvalidate();
    }

    private void calulateDrawPosition(Canvas canvas) {
        // Half the width expressed in milliseconds. For example, 1080 px at 180 px per hour gives
        // 3 hours on each side of the centre.
        long halfWidthMillis = (long) (mWidth / 2 / scaleUnit * 3600L * 1000);
        long curMillis = calendar.getTimeInMillis();

        leftCalendar.setTimeInMillis(curMillis - halfWidthMillis);
        rightCalendar.setTimeInMillis(curMillis + halfWidthMillis);

        if (data == null || data.size() == 0) {
            Log.e(TAG, "data == nul");
            return;
        }
        curStartPosition = getPositionByTime(leftCalendar);
        curEndPosition = getPositionByTime(rightCalendar);
        // Each record's times are parsed again on every draw. Its type string picks the colour,
        // and unknown types get the same colour as NORMAL_RECORD.
        for (int i = 0; i < data.size(); i++) {
            CWTimeShaftRecordBean bean = data.get(i);
            Calendar tempLeftCalendar = calendarFromString(bean.getBegin_time());
            Calendar tempRightCalendar = calendarFromString(bean.getEnd_time());
            if (bean.getType().equals("NORMAL_RECORD")) {
                bgColorPaint.setColor(getResources().getColor(R.color.hx_time_shaft_view_background_0));
            } else if (bean.getType().equals("1")) {
                bgColorPaint.setColor(getResources().getColor(R.color.hx_time_shaft_view_background_1));
            } else if (bean.getType().equals("alarm")) {
                bgColorPaint.setColor(getResources().getColor(R.color.hx_time_shaft_view_background_2));
            } else {
                bgColorPaint.setColor(getResources().getColor(R.color.hx_time_shaft_view_background_0));
            }

            // A record that starts inside the window is drawn from its own start; one that started
            // before the window but is still running is drawn from the left window edge. Records
            // wholly before the window are skipped; both drawn branches keep the type's colour.
            if (leftCalendar.before(tempLeftCalendar) && rightCalendar.after(tempLeftCalendar)) {
                drawBgColor(canvas, tempLeftCalendar, tempRightCalendar, i);
            } else if (leftCalendar.after(tempLeftCalendar) && leftCalendar.before(tempRightCalendar)) {
                drawBgColor(canvas, leftCalendar, tempRightCalendar, i);
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. If parsing throws ParseException, the
     * stack trace is printed and the current time is returned.
     */
    public Calendar calendarFromString(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        return c;
    }

    /**
     * Formats in the same pattern calendarFromString reads, so the two round-trip to whole
     * seconds.
     */
    public String stringFromCalendar(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(calendar.getTime());

    }

    /**
     * 绘制录像区间的背景色
     *
     * @param canvas            画布
     * @param curCalendar       区间开始时间
     * @param tempRightCalendar 区间结束时间
     * @param position          数据索引
     */
    private void drawBgColor(Canvas canvas, Calendar curCalendar, Calendar tempRightCalendar, int position) {

        float curLeftPosition = getPositionByTime(curCalendar);
        float curRightPosition;
        curRightPosition = getPositionByTime(tempRightCalendar);

        drawBgColorRect(curLeftPosition, mHeight * 5 / 6, curRightPosition, mHeight, canvas);
    }

    /**
     * 绘制矩形背景
     *
     * @param left   左边极限值
     * @param top    上极值
     * @param right  右极值
     * @param bottom 下极值
     * @param canvas
     */
    private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {
        canvas.drawRect(left, top, right, bottom, bgColorPaint);
    }

    /**
     * Maps a time to x: the centre minus the hours before the centre times scaleUnit. For example,
     * 1.5 h earlier at 180 px per hour gives 540 - 270 = 270; later times give a larger x.
     */
    private float getPositionByTime(Calendar timeCalendar) {
        long timeFromMiddle = calendar.getTimeInMillis() - timeCalendar.getTimeInMillis();
        if (timeFromMiddle >= 0) {
            return (float) (mWidth / 2 - timeFromMiddle * 1.0 / 3600 / 1000 * scaleUnit);
        } else {

            return (float) (mWidth / 2 - timeFromMiddle * 1.0 / 3600 / 1000 * scaleUnit);
        }
    }

    /**
     * 绘制中间一条线
     *
     * @param canvas
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        middlePaint.setStrokeWidth(indexWidth);
        middlePaint.setColor(getResources().getColor(R.color.hx_time_shaft_middle_line));
        canvas.drawLine(mWidth / 2f, 0, mWidth / 2f, mHeight, middlePaint);
        canvas.restore();
    }

    /**
     * 绘制底边线条
     *
     * @param canvas
     */
    private void drawBottomLine(Canvas canvas) {
        canvas.save();
        canvas.drawLine(0f, mHeight, mWidth, mHeight, linePaint);
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁止父类拦截
        getParent().requestDisallowInterceptTouchEvent(true);

        if (!isOpenScale) return true;

        int action = event.getAction();
        int curX = (int) event.getX();
        // Obtained on first use and recycled in onDetachedFromWindow.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchDown();
                }
                mLastX = curX;
                isChangeFromInSide = true;
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Measured against mLastX, which is updated at the end of every handled event,
                    // so each move step is applied once.
                    fMove = mLastX - curX;
                    mMove += mLastX - curX;
                    changeMoveAndValue();
                    invalidate();
                } else if (mode == ZOOM) {
                    // For example, fingers 200 px apart at pointer down and 300 px now give a
                    // ratio of 1.5; with hourUtil 180, scaleUnit becomes 270.
                    fEndScale = event.getX(0) - event.getX(1);
                    if (fEndScale < 0) {
                        fEndScale = -fEndScale;
                    }
                    indexFloat = fEndScale / fScale;
                    // At the bound, spreading past the maximum or pinching below the minimum is
                    // frozen at the limit. Overshoot between bounds is clamped in drawScaleLine.
                    if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {

                        {
                            scaleUnit = MAX_SCALE_UNIT;
                            indexFloat = 1;
                            hourUtil = MAX_SCALE_UNIT;
                        }
                    }
                    if (scaleUnit <= 15 && indexFloat <= 1) {
                        scaleUnit = 15;
                        indexFloat = 1;
                        hourUtil = 15;
                    }
                    scaleUnit = indexFloat * hourUtil;
                    invalidate();
                } else {
                    mode = 0;
                    hourUtil = scaleUnit;
                }
                break;
            // Only a drag reports its final time; after a pinch, ACTION_POINTER_UP has already set
            // mode to 0.
            case MotionEvent.ACTION_UP:

                if (onDownDelegate != null) {
                    onDownDelegate.onTouchUp();
                }
                isChangeFromInSide = false;
                if (mode == DRAG && mListener != null) {
                    mListener.onMoveTimeShaftChangeUp(calendar);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onDownDelegate != null) {
                    onDownDelegate.onTouchCancel();
                }
                // Cancel returns false, unlike the other actions; the finger is gone, so playback
                // updates apply again.
                isChangeFromInSide = false;
                countMoveEnd();
                return false;
            // A second finger switches to zoom and records the starting finger distance for the
            // ratio.
            case MotionEvent.ACTION_POINTER_DOWN:
                fScale = event.getX(0) - event.getX(1);
                if (fScale < 0) {
                    fScale = -fScale;
                }
                mode = ZOOM;
                break;
            // The current scale becomes the new base. With mode 0, the remaining finger does not
            // drag until a fresh ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                hourUtil = scaleUnit;
                break;
            default:
                break;
        }
        mLastX = curX;
        return true;
    }

    //触摸取消后重置并刷新
    private void countMoveEnd() {
        mLastX = 0;
        notifyTimeChange();
        postInvalidate();
    }

    private void notifyTimeChange() {
        if (mListener != null) {
            String time = Long.toString(calendar.getTimeInMillis());

        }
    }

    /**
     * Formats as HH:mm, wrapping the hour mod 24 and the minute mod 60, so negative hours wrap:
     * int2Str(-2, 0) gives "22:00" and int2Str(25, 5) gives "01:05". A null hour returns just the
     * two-digit minute.
     */
    private String int2Str(Integer hour, int minute) {
        String text = "";
        if (hour == null) {
            if (minute >= 0) {
                minute = minute % 60;
            } else {
                minute = minute % 60 + 60;
            }
            if (minute == 60) {
                minute = 0;
            }
            text = String.valueOf(minute);
            if (text.length() == 1) {
                text = "0" + text;
            } else {
                text = String.valueOf(minute);
            }
            return text;
        }
        Integer newHour;
        if (hour >= 0) {
            newHour = hour % 24;
        } else {
            newHour = hour % 24 + 24;
        }
        if (newHour == 24) {
            newHour = 0;
        }
        if (minute >= 0) {
            minute = minute % 60;
        } else {
            minute = minute % 60 + 60;
        }
        if (minute == 60) {
            minute = 0;
        }
        text = String.valueOf(minute);


        String hourText = String.valueOf(newHour);
        // Zero-pads each field that has a single digit.
        if (hourText.length() == 1 && text.length() == 1) {
            hourText = "0" + hourText + ":0" + minute;
        } else if (hourText.length() == 2 && text.length() == 1) {
            hourText += ":0" + minute;
        } else if (hourText.length() == 1 && text.length() == 2) {
            hourText = "0" + hourText + ":" + minute;
        } else if (hourText.length() == 2 && text.length() == 2) {
            hourText += ":" + minute;
        }
        return hourText;
    }

    /**
     * The listener gets onMoveTimeShaftChange on every redraw and onMoveTimeShaftChangeUp when a
     * drag is released.
     */
    public void setDelegate(TimeShaftViewDelegate listener) {
        this.mListener = listener;
    }

    public interface TimeShaftViewDelegate {

        void onMoveTimeShaftChange(Calendar time);

        void onMoveTimeShaftChangeUp(Calendar time);

    }

    /**
     * A null calendar keeps the current centre time. The list is stored as given and read on each
     * draw.
     */
    public void refreshTimeShaft(List<CWTimeShaftRecordBean> list, Calendar curCalendar) {
        if (curCalendar != null) {
            initDateAndTime(curCalendar);
        }
        data = list;
        invalidate();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Clears the recording bars; ticks and the centre line are still drawn.
     */
    public void resetTimeShaft() {
        data = null;
        invalidate();
    }

    /**
     * Skipped while a finger is down, so playback progress does not pull the timeline away from a
     * drag in progress.
     */
    public void updatePlayTime(Calendar curCalendar) {
        if (isChangeFromInSide) return;

        initDateAndTime(curCalendar);
        invalidate();
    }

    /**
     * Sets both values so the next pinch starts from this scale. Values at or below 15, or at or
     * above 8640, are clamped on the next draw.
     */
    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
        hourUtil = scaleUnit;
        invalidate();
    }

    public void setIsOpenScale(boolean open) {
        isOpenScale = open;
    }

    /**
     * Returns the live Calendar, which drags and redraws keep changing.
     */
    public Calendar getCurTimeShaftTime() {
        return calendar;
    }
}
