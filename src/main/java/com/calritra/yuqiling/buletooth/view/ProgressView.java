/*
 * A circular progress indicator drawn as a gray outline with a filled pie slice. setProgress turns
 * progress over max into an angle and schedules a redraw, and onDraw fits both shapes to the
 * view's full bounds.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private Paint paint;
    private RectF arcBounds;
    private int sweepAngle;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          int color  = Color.GRAY;

        paint.setColor(color);
        arcBounds = new RectF();
    }

    public void setProgress(int progress, int max) {
        // Float division keeps fractions, so 25 of 100 gives 90 degrees, a quarter circle.
        sweepAngle = (int) (progress * 1.0f / max * 360);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int height = getHeight();
        int width = getWidth();

        arcBounds.set(0, 0, width, height);
        // 画边界
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(arcBounds, paint);
        // 画圆弧：
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Starting at -90 degrees puts the slice's first edge at twelve o'clock and sweeps
        // clockwise; useCenter true makes it a wedge.
        canvas.drawArc(arcBounds, -90, sweepAngle, true, paint);
    }
}
