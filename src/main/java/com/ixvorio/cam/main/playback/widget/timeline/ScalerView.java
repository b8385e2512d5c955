/*
 * Draws a horizontal time ruler of SCALE_NUM ticks spaced gap seconds apart, with its left edge at
 * initTimeValueInSec and a red pointer at the centre time, which is the left time plus halfInSec.
 * Every draw first rebuilds tick and label positions in initParam, then paints the ticks, shades
 * minutes that the per-day map marks as recorded, draws every other label and finally paints the
 * pointer on top. Callers and the touch listener move the window through dragInPixel,
 * setMidTimeValue and setGap, each of which changes initTimeValueInSec and invalidates. The
 * height-based sizes and SCALE_NUM are static, so every instance shares them.
 */
package com.ixvorio.cam.main.playback.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ixvorio.cam.utils.CommonMethod;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class ScalerView extends View {
    private static final String TAG = "ScalerView";
    private long initTimeValueInSec = 0; // 最左侧刻度对应的时间值（秒）
    /** 一个刻度占多少像素 **/
    private float scaleInPixel = 0f;
    /** 可否被拖动 **/
    private boolean isTouchable = true;
    //一个刻度表示多少秒
    private int gap = 60 * 6;
    //半个屏幕宽度对应的秒数
    private double halfInSec = 0d;
    private Paint mPaint;
    /**
     * Replaced in onMeasure by sec2px(halfInSec), which is half the display width; 30 ticks of 36
     * px on a 1080-px display give 540.
     */
    private float midPx = 1080f / 2;
    private final static int MID_INTERVAL = 5;
    private static float SCALE_NUM = 30f;

    private boolean is24Hour = false;

    private int lineColor = 0xff979797;
    private int textColor = 0xff22262B;
    private int shadowColor = 0xff00D0B9;
    private int shadowAlpha = 50;
    private int textSize = 26;
    /**
     * Time of the first labelled tick, set in initParam and read by drawText to choose which
     * labels to draw.
     */
    private long firstLongSec = 0;
    //判断距离录像开始是否超过的秒数阈值
    private int initSec = 6;

    /** 标准尺子线长 **/
    private static int BASE_HEIGHT = 80;
    /** 中尺子线长 **/
    private static int MID_HEIGHT = 110;

    private static int MID_PADDING = 0;
    private static int BASE_PADDING = 0;

    public int curTime = 0;

    /** 显示时间轴的点 **/
    private float[] linesPts;
    /** 显示时间的点**/
    private float[] textPts;
    /** 显示的文字内容 **/
    private String[] textList;

    private static float TEXT_Y_1st = 150;
    private static float TEXT_Y_2nd = 180;

    /**
     * Keyed by epoch seconds rounded down to a multiple of 86400, the key that hasVideo computes.
     */
    private HashMap<Integer, ReplayInfoPerDay> videoInfoMap;

    public OnSwitchVideoListener onSwitchVideoListener;
    public interface OnSwitchVideoListener {
        /**
         * 切换视频
         */
        void switchVideo(int val, int videoIndex, int seekVal);
    }

    public void setOnSwitchVideoListener(OnSwitchVideoListener onSwitchVideoListener) {
        this.onSwitchVideoListener = onSwitchVideoListener;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }


    private Typeface typeface;

    public ScalerView(Context context) {
        super(context);
        init();
    }

    public ScalerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScalerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScalerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Tick spacing follows the display width, not the view width: 1080 px / 30 = 36 px per
        // tick.
        scaleInPixel = dm.widthPixels / SCALE_NUM;

        // During measurement getHeight() still holds the previous layout's height, which is 0 on
        // the first pass; that is why initParam recomputes these values when any of them is 0.
        BASE_HEIGHT = (int) (getHeight() * 0.7);
        MID_HEIGHT = (int) (getHeight() * 0.9);
        TEXT_Y_1st =  (int) (getHeight() * 0.9);
        MID_PADDING = (int) (getHeight() * 0.1);
        BASE_PADDING = (int) (getHeight() * 0.3);
        scaleInPixel = dm.widthPixels / SCALE_NUM;
        TEXT_Y_1st = (int) (getHeight() * 0.9);

        // Example: height 100 and scaledDensity 3 give 60, which is capped to 34; at density 2 the
        // result of 40 is capped to 22.
        textSize = (int) ((double)getHeight() * 0.2 * dm.scaledDensity);
        if (dm.scaledDensity > 2.5) {
            if (textSize > 34) {
                textSize = 34;
            }
        } else {
            if (textSize > 22) {
                textSize = 22;
            }
        }

        midPx = (float) sec2px(halfInSec);

    }

    private void init() {
        textSize = CommonMethod.dip2px(getContext(), 10);
        // Four floats per tick, in the x0, y0, x1, y1 order that Canvas.drawLines reads; labels
        // sit on every MID_INTERVAL-th tick, giving 30 / 5 = 6 slots.
        linesPts = new float[(int) (4 * SCALE_NUM)];
        textPts = new float[(int) (SCALE_NUM/MID_INTERVAL)];
        // Default 360 s * 30 / 2 = 5400 s, so the ruler spans three hours.
        halfInSec = gap * SCALE_NUM / 2f;
        textList = new String[(int) (SCALE_NUM/MID_INTERVAL)];
    }

    private int measure(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED falls through the switch and gives a size of 0.
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaint();
        // initParam must run first because it fills the arrays and firstLongSec that the drawing
        // steps read; each later step paints over the earlier ones, so the pointer stays on top.
        initParam();
        // 画刻度和阴影
        drawScale(canvas);
        drawHasVideo(canvas);
        // 绘制文字
        drawText(canvas);
        //画中线，用来标识和定位当前刻度的时间
        drawPointer(canvas);

    }

    private void initParam() {
        if (BASE_HEIGHT == 0 || MID_HEIGHT == 0 || TEXT_Y_1st == 0) {
            BASE_HEIGHT = (int) (getHeight() * 0.7);
            MID_HEIGHT = (int) (getHeight() * 0.9);
            TEXT_Y_1st =  (int) (getHeight() * 0.9);
            MID_PADDING = (int) (getHeight() * 0.1);
            BASE_PADDING = (int) (getHeight() * 0.3);

            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            textSize = (int) ((double)getHeight() * 0.2 * dm.scaledDensity);
            if (dm.scaledDensity > 2.5) {
                if (textSize > 34) {
                    textSize = 34;
                }
            } else {
                if (textSize > 22) {
                    textSize = 22;
                }
            }
        }

        // Example: with a left time of 1000 s and gap 360, 1000 % 360 = 280 and 360 - 280 = 80 s,
        // which is 8 px at 36 px per tick; the outer % gap makes an aligned left time give 0
        // instead of a full tick. firstMidTick divides longs, so it truncates: (1800 - 1000) / 360
        // = 2, and tick 2 at 8 + 72 = 80 px is 1000 + 800 = 1800 s, a multiple of 1800.
        double firstMidTick, firstTickOffset;
        // 画刻线
        // firstTickOffset: 第一条刻线相对左边的像素偏移
        firstTickOffset = sec2px((gap - initTimeValueInSec % gap) % gap);
        // firstMidTick: 第一条中刻线（带时间文字）的刻度序号
        firstMidTick = (gap * MID_INTERVAL - initTimeValueInSec % (gap * MID_INTERVAL)) / gap;
        int label = 0;
        for (int i = 0; i < SCALE_NUM; i++) {
            linesPts[i * 4] = (float) (firstTickOffset + i * scaleInPixel);
            // Java's % keeps the sign, so ticks before firstMidTick match only at exact multiples
            // of 5, e.g. i = 0 when firstMidTick is 5.
            if ((i - (int) firstMidTick) % MID_INTERVAL == 0) {

                linesPts[i * 4 + 1] = MID_PADDING;
                linesPts[i * 4 + 2] = linesPts[i * 4];
                linesPts[i * 4 + 3] = MID_HEIGHT;

                // Past the last label slot, a tick keeps its long line but gets no label.
                if (label >= textPts.length) {
                    continue;
                }
                textPts[label] = linesPts[i * 4];
                double time = initTimeValueInSec + px2Sec(linesPts[i * 4]);
                // Any time within the last second of a minute is bumped past it, e.g. 1799.5 s
                // becomes 1800.5 s.
                if (time % 60 > 59) {
                    time += 1;
                }
                if (label == 0) {
                    firstLongSec = (long) time;
                }
                if (is24Hour) {
                    textList[label] = CommonMethod.getCounterTimeString((long) time,"HH:mm");
                } else {
                    textList[label] = CommonMethod.getCounterTimeString((long) time,"hh:mm");
                }
                label++;
            } else {
                linesPts[i * 4 + 1] = BASE_PADDING;
                linesPts[i * 4 + 2] = linesPts[i * 4];
                linesPts[i * 4 + 3] = BASE_HEIGHT;
            }
        }

    }

    private void drawScale(Canvas canvas) {
        initPaint();
        mPaint.setColor(lineColor);
        canvas.drawLines(linesPts, mPaint);
    }





    private void drawPointer(Canvas canvas) {
        mPaint.setColor(0xffff0000);
        // A 4-px-wide bar runs from the top to 95% of the height, with a 20-px-wide triangle below
        // it whose tip reaches up to the bar's end.
        float lineBottom = (float) (getHeight() * 0.95);
        canvas.drawRect(midPx - 2f, 0f, midPx + 2f, lineBottom, mPaint);
        Path path = new Path();
        path.moveTo(midPx, lineBottom - 2);
        path.lineTo(midPx + 10, getHeight());
        path.lineTo(midPx - 10, getHeight());
        path.close();
        canvas.drawPath(path, mPaint);
    }


    /**
     *
     * @param midInSec 中间位置的时间（秒）
     */
    public void setMidTimeValue(long midInSec) {
        // Example: a centre of 10000 s with halfInSec 5400 puts the left edge at 4600 s; unlike
        // dragInPixel, this does not cap the centre at the current time.
        initTimeValueInSec = (long) (midInSec - halfInSec);
        invalidate();
    }

    private void drawText(Canvas canvas) {

        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(typeface);

        // Label times are multiples of gap * MID_INTERVAL, so the parity of firstLongSec divided
        // by that step keeps only labels at even multiples; at the default 1800 s step, only times
        // divisible by 3600 are shown while scrolling.
        int firstLabel = (firstLongSec / (gap * MID_INTERVAL)) % 2 == 0 ? 0 : 1;

        for (int i = firstLabel; i < textPts.length; i = i + 2) {

            String[] arr = textList[i].split("-");
            if (arr.length >= 2) {


                canvas.drawText(arr[0], textPts[i] - 30, TEXT_Y_1st, mPaint);
                canvas.drawText(arr[1], textPts[i] - 30, TEXT_Y_2nd, mPaint);

            } else {
                canvas.drawText(textList[i], (float) (textPts[i] + 5), TEXT_Y_1st
                        , mPaint);
            }
        }

    }

    // 按分钟绘制有录像的阴影
    private void drawHasVideo(Canvas canvas){
        initPaint();
        mPaint.setColor(shadowColor);
        mPaint.setAlpha(shadowAlpha);

        //每分钟多少像素
        double oneMinuteInPx = minuteInPixel();

        // Default 30 * 360 / 60 + 1 = 181 minutes; the extra one covers the partial minute at the
        // right edge.
        int minuteCount = (int) (SCALE_NUM * gap / 60f + 1);

        // Example: a left time of 1000 s is 40 s into the minute that starts at 960 s, and the
        // next minute starts at 1020 s; at 6 px per minute the first strip is 6 / 60 * 20 = 2 px
        // wide, and minute 1020 + 60k starts at 2 + 6k px.
        double secondsIntoMinute = initTimeValueInSec % 60;

        double firstMinuteSec = initTimeValueInSec - secondsIntoMinute;


        long nextMinuteSec = (long) (initTimeValueInSec - (initTimeValueInSec % 60) + 60);

        double firstMinuteWidth = (double) oneMinuteInPx / 60D * (60 - secondsIntoMinute);
        if (hasVideo((int) firstMinuteSec)) {
            canvas.drawRect(0, 0, (float) firstMinuteWidth, MID_HEIGHT, mPaint);
        }


        for (int k = 0; k < minuteCount; k++) {
            int minuteSec = (int) (nextMinuteSec + k * 60);
            if (hasVideo(minuteSec)) {
                double start = k * oneMinuteInPx + firstMinuteWidth;
                canvas.drawRect((float) start, 0, (float) (start + oneMinuteInPx), MID_HEIGHT, mPaint);
            }
        }
    }

    /**
     * 判断当前的秒对应的分钟是否有video
     * @param sec 时间戳，秒
     * @return
     */
    private boolean hasVideo(int sec) {
        // The key is epoch seconds rounded down to a multiple of 86400 (100000 gives 86400), while
        // the hour and minute come from the local-time Calendar.
        int targetKey = sec / (24 * 60 * 60) * (24 * 60 * 60);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) sec * 1000);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Trace: 01:30 local time gives 30 + (1 + 1) * 60 = 150.
        minute += ((hourOfDay + 1) * 60);

        // A null map or a day with no entry leaves that minute unshaded.
        if (this.videoInfoMap != null && this.videoInfoMap.containsKey(targetKey)) {
            ReplayInfoPerDay info =this.videoInfoMap.get(targetKey);
            return info.hasVideo(minute);
        } else {
            return false;
        }
    }

    /**
     * One Paint is reused across the drawing steps, and reset clears the color, alpha and text
     * size left by the previous step.
     */
    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
        } else {
            mPaint.reset();
        }
        mPaint.setAntiAlias(true);
    }

    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    public void setGap(int gap) {
        double oldMidInSec = initTimeValueInSec + halfInSec;
        // The old centre is read with the old halfInSec before either field changes, so zooming
        // keeps the centre in place; e.g. a centre of 10000 s with a new gap of 60 gives halfInSec
        // 900 and a left edge of 9100 s.
        initTimeValueInSec = (long) (oldMidInSec - (int) (SCALE_NUM * gap / 2f));
        this.gap = gap;
        halfInSec = (int) (SCALE_NUM * gap / 2f);
        invalidate();
    }

    public double dragInPixel(float dxP) {
        if (isTouchable && dxP != 0) {
            // A positive dx (finger moving right) moves the left time back: 36 px at 36 px per
            // tick and gap 360 is 360 s earlier.
            initTimeValueInSec = (long) (initTimeValueInSec - px2Sec(dxP));

            //中间时间不能超过当前时间
            long now = System.currentTimeMillis() / 1000;
            if (initTimeValueInSec + halfInSec > now) {
                initTimeValueInSec = (long) (now - halfInSec);
            }

            invalidate();
            return initTimeValueInSec + halfInSec;
        } else {
            Log.d(TAG, "This view is unTouchable");
        }
        // The centre time is returned whether or not the view moved, so a zero dx reports the
        // unchanged centre.
        return initTimeValueInSec + halfInSec;
    }


    /***
     *
     * @return 一分钟对应的像素数
     */
    private double minuteInPixel() {
        // Default 60 * 36 / 360 = 6 px per minute.
        return 60f * scaleInPixel / gap;
    }

    public void setVideoInfoMap(HashMap<Integer, ReplayInfoPerDay> videoInfoMap) {
        this.videoInfoMap = videoInfoMap;
    }

    public void initDataList() {
        // Clearing happens in place, so a map handed to setVideoInfoMap is emptied too.
        if (videoInfoMap == null) {
            videoInfoMap = new HashMap<>();
        } else {
            videoInfoMap.clear();
        }
    }

    public HashMap<Integer, ReplayInfoPerDay> getVideoInfoMap() {
        return videoInfoMap;
    }

    public double getInitTimeValueInSec() {
        return initTimeValueInSec;
    }

    public double getMidTimeValueInSec() {
        return initTimeValueInSec + halfInSec;
    }

    public double getRightTimeValueInSec() {
        return initTimeValueInSec + halfInSec * 2;
    }

    public double px2Sec(float px) {
        return (gap * px / scaleInPixel);
    }

    public double sec2px(double sec) {
        return(sec * scaleInPixel / gap);
    }

    public void setParam(int scaleNum, int lineColor, int textColor,
                                          int textSize, int shadowColor,
                                          int shadowAlpha
    ) {
        // SCALE_NUM is static, so this changes every instance; init resizes the arrays and
        // halfInSec, but scaleInPixel and midPx change only at the next measure.
        SCALE_NUM = scaleNum;
        this.lineColor = lineColor;
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.shadowAlpha = shadowAlpha;
        init();
    }

    /**
     * @param searchValue
     * @return 最接近searchValue的下标，<0: 没找到
     * @Description 找到list里面最接近searchValue的数据,moreThanSecRecord为1时取后一个，为0时取前一个
     */
    private int searchNearBy(List<Integer> list, int searchValue, int moreThanSecRecord) {
        // Assumes ascending order. With [10, 20, 30] and 15, mode 0 returns 0 and mode 1 returns
        // 1; a value of 5 returns 0 and 35 returns 2. A one-element list always gives 0, and an
        // empty one gives -1.
        int len = list.size();
        if (len == 1) {
            return 0;
        }
        int nearByKey = -1;
        for (int i = 0; i < len; i++) {
            if (searchValue <= list.get(i)) {
                return i;
            } else if (searchValue >= list.get(len - 1)) {
                return len - 1;
            } else {
                if ((searchValue >= list.get(i)) && (searchValue <= list.get(i + 1))) {
                    if (moreThanSecRecord == 0) {
                        nearByKey = i;
                        return nearByKey;
                    } else if (moreThanSecRecord == 1) {
                        nearByKey = i + 1;
                        return nearByKey;
                    }
                }
            }

        }
        return nearByKey;
    }

    private int isMoreThan6Sec(int hour, int minute, boolean isStartVideo) {
        // Example: hour 30 and minute 2 give 150, so a centre of 157 returns 0, while 156 is not
        // more than initSec past it and returns 1 or -1.
        int toalSeconds = hour + minute * 60;
        int  isMoreThan6 = 0;
        double seekTime = getMidTimeValueInSec();
        if ((seekTime - toalSeconds) > initSec) {
            isMoreThan6 = 0;
        } else {
            isMoreThan6 = (isStartVideo ? 1 : -1);
        }
        return isMoreThan6;
    }

    private ReplayInfoPerDay getSpecifiedReplayInfoPerDay(int toalSeconds) {

        // A null or empty map gives null, and a missing key also gives null from HashMap.get.
        if (null == videoInfoMap || videoInfoMap.size() <= 0) {
            return null;
        }
        return videoInfoMap.get(toalSeconds);
    }

    private int minuteToSec(ReplayInfoPerDay replayInfoPerDay, int minute) {
        int tampTime = 0;
        Log.e(TAG, "minute : " + minute + "----->tampTime: " + tampTime);
        return tampTime;
    }

    public void reLoadVideo(final int minute, final int toalSeconds) {

    }
}
