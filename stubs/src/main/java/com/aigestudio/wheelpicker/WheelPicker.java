/*
 * Draws a five-row vertical wheel whose selection changes by drag or tap and reports drag offset,
 * scroll state and selected position to one listener.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel-picker library's WheelPicker: a plain replacement so the plugin runs; not
 * the real library. A vertical list showing five rows with the selected item in the middle: drag it
 * up or down, or tap a row, to change the selection. The listener hears the drag (offset in pixels,
 * state 1 dragging / 0 idle) and every change of the selected position, whether by touch or by
 * setSelectedItemPosition.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ROWS = 5;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;

    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private int position;
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragged;
    private OnWheelChangeListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        position = clamp(position);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setSelectedItemPosition(int position) {
        offset = 0;
        select(clamp(position));
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return data.isEmpty() ? 0 : Math.max(0, Math.min(data.size() - 1, value));
    }

    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : paint.getTextSize() * 2;
    }

    private void select(int newPosition) {
        invalidate();
        if (newPosition != position) {
            position = newPosition;
            if (listener != null) {
                listener.onWheelSelected(newPosition);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + (int) paint.getTextSize() * 2;
        int height = (int) (paint.getTextSize() * 2 * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centreY - row / 2, getWidth(), centreY - row / 2, paint);
        canvas.drawLine(0, centreY + row / 2, getWidth(), centreY + row / 2, paint);
        for (int i = 0; i < data.size(); i++) {
            float y = centreY + (i - position) * row + offset;
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            boolean middle = Math.abs(y - centreY) < row / 2;
            paint.setColor(middle ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(String.valueOf(data.get(i)), centreX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    if (listener != null) {
                        listener.onWheelScrollStateChanged(STATE_DRAGGING);
                    }
                }
                if (dragged) {
                    float row = rowHeight();
                    offset += event.getY() - lastY;
                    // the first item may come down to the middle, the last one up to it
                    offset = Math.max(-(data.size() - 1 - position) * row, Math.min(position * row, offset));
                    if (listener != null) {
                        listener.onWheelScrolled((int) offset);
                    }
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float row = rowHeight();
                // On release this stub snaps straight to the nearest row and never flings, so the
                // scroll state goes only from 1 to 0; the library's WheelPicker flings with a
                // scroller and reports state 2 (scrolling) before settling.
                int target = position - Math.round(offset / row);
                if (!dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap selects the row under the finger
                    target = position + (int) Math.floor((event.getY() - (getHeight() / 2f - row / 2)) / row);
                    performClick();
                }
                if (dragged && listener != null) {
                    listener.onWheelScrollStateChanged(STATE_IDLE);
                }
                offset = 0;
                dragged = false;
                select(event.getActionMasked() == MotionEvent.ACTION_UP ? clamp(target) : position);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Hears the wheel: drag offset, scroll state (1 dragging, 0 idle) and the selected position. */
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
