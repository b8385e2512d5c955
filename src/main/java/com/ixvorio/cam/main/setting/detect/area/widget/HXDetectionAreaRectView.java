package com.ixvorio.cam.main.setting.detect.area.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent overlay laid over the live video of the detection area screen. It draws the
 * detection-area rectangle (a framed, lightly tinted box with corner marks) and nothing else, so the
 * video stays visible around it. The rectangle covers the middle of the view, in proportion to
 * whatever size the screen gives the overlay.
 */
public class HXDetectionAreaRectView extends View {

    /** 矩形在视图中的位置,按宽高比例 */
    private static final float RECT_LEFT = 0.2f;
    /**
     * Fractions of the view size. Example: a 1000x600 view gives a rect at 200,120 to 800,480.
     */
    private static final float RECT_TOP = 0.2f;
    private static final float RECT_RIGHT = 0.8f;
    private static final float RECT_BOTTOM = 0.8f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public HXDetectionAreaRectView(Context context) {
        super(context);
        init();
    }

    public HXDetectionAreaRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HXDetectionAreaRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Sizes are in dp, scaled to pixels. At density 3, this 2 dp border is 6 px.
        borderPaint.setStrokeWidth(2 * density);

        fillPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x33 is 51 of 255, about 20 percent, so the video shows through the tint.
        fillPaint.setColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));

        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.rgb(0x00, 0x7D, 0xFF));
        cornerPaint.setStrokeWidth(4 * density);
        // Square caps extend each stroke past its end point, so the two lines of a corner meet
        // without a notch.
        cornerPaint.setStrokeCap(Paint.Cap.SQUARE);

        // The overlay is see-through everywhere outside the rectangle.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Recomputed on every draw, so the rectangle follows any size change of the view.
        rect.set(width * RECT_LEFT, height * RECT_TOP, width * RECT_RIGHT, height * RECT_BOTTOM);
        // The fill comes first, so the border is drawn on top of it.
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, borderPaint);

        // 四个角的标记,长度为矩形短边的 1/6
        float corner = Math.min(rect.width(), rect.height()) / 6f;
        // For the 1000x600 example, the short side is 360, so each corner mark is 60 px long.
        canvas.drawLine(rect.left, rect.top, rect.left + corner, rect.top, cornerPaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + corner, cornerPaint);
        canvas.drawLine(rect.right, rect.top, rect.right - corner, rect.top, cornerPaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + corner, cornerPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.left + corner, rect.bottom, cornerPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom - corner, cornerPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right - corner, rect.bottom, cornerPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - corner, cornerPaint);
    }
}
