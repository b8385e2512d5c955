/*
 * Draws the gauge from drawProgress, the value currently on screen, while currentProgress holds
 * the target. refresh cancels any sweep still running and starts a one-second decelerating
 * ValueAnimator from 0 to the target. Each frame writes drawProgress and invalidates, and onDraw
 * reads it to size the coloured arc and print the rounded percentage. Callers set the value first
 * and then call refresh, since a stored value alone changes nothing on screen.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Arc gauge of SD card usage: a 270 degree grey track open at the bottom, a coloured arc for the
 * used share (0-100) and the percentage in the middle. setCurrentProgress only stores the value;
 * refresh draws it, sweeping the arc up from 0 to the stored value.
 */
public class ArcProgressBar extends View {

    /**
     * Angles run clockwise in degrees from the 3 o'clock direction, so the arc starts at 135
     * (lower left) and ends 270 degrees later at 45 (lower right), leaving the 90 degree gap at
     * the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * Divisor that turns drawProgress into a share of SWEEP_ANGLE; a value of 50 sweeps 135
     * degrees.
     */
    private static final int MAX_PROGRESS = 100;
    private static final long ANIM_DURATION = 1000L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame so onDraw does not allocate.
     */
    private final RectF arcRect = new RectF();

    /** 设置的进度 0-100 */
    private int currentProgress;

    /** 正在绘制的进度,动画中由 0 增长到 currentProgress */
    private float drawProgress;

    private ValueAnimator animator;

    public ArcProgressBar(Context context) {
        super(context);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke widths are given in dp and scaled by density, while the text size uses
        // scaledDensity so it follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(12 * density);
        progressPaint.setColor(Color.rgb(0x00, 0x7D, 0xFF));

        textPaint.setColor(Color.rgb(0x19, 0x19, 0x19));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Stores the used share (0-100); call refresh to draw it.
     */
    public void setCurrentProgress(int progress) {
        this.currentProgress = progress;
    }

    /**
     * Redraws the gauge, sweeping the arc from 0 to the stored progress.
     */
    public void refresh() {
        if (animator != null) {
            animator.cancel();
        }
        // Counts from 0 each time, so every refresh replays the full sweep even when the value has
        // not changed.
        animator = ValueAnimator.ofFloat(0f, currentProgress);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields Float values, so the cast unboxes them; invalidate schedules
                // onDraw with the new value.
                drawProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Usable area inside the padding; a view that is not laid out yet, or is padded to
        // nothing, draws nothing.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }

        // The stroke is centred on the arc path, so the oval is inset by half the stroke on each
        // side to keep the round caps inside the square. Example: a 300 x 200 content area at
        // density 2 has a 24 px stroke, so size is 200, half is 12, and the oval is 176 px wide,
        // with 50 px beside the square on each side plus padding.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2 + half;
        float top = getPaddingTop() + (height - size) / 2 + half;
        arcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);

        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Skipped while the sweep is at 0, so only the track shows.
        if (drawProgress > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * drawProgress / MAX_PROGRESS, false, progressPaint);
        }

        // The label counts up with the arc and is rounded, not truncated: 42.6 shows as 43%.
        String text = Math.round(drawProgress) + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the middle of the glyphs on the oval's centre.
        float baseline = arcRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, arcRect.centerX(), baseline, textPaint);
    }
}
