/*
 * Draws a charging chart sized from the display width rather than from the view's own measured
 * size. It draws blue axes with arrow heads, volt ticks 30 to 80 and hour ticks 1 to 14, then a
 * quadratic curve from startVoltage to endVoltage bent toward controlVoltage, and dashed guides
 * from the curve's end to both axes. setCurveData stores the four values and triggers a redraw,
 * and onDraw only reads fields. Until data arrives, all values are zero and the chart shows only
 * axes, ticks and labels.
 */
package com.calritra.yuqiling.buletooth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.calritra.yuqiling.buletooth.utils.DensityUtils;

@SuppressLint("DrawAllocation")
public class Graph extends View {

    private float startVoltage;
    private float endVoltage;
    private float controlVoltage;
    /**
     * pointCount is the curve's length along the x axis in xStep units, one per hour tick, while
     * the voltages are in yStep units and plot at origin.y - voltage * yStep, so larger values sit
     * higher.
     */
    private float pointCount;

    /**
     * Origin and both steps are computed once at construction from the display width, so later
     * changes to the view's size do not move the chart.
     */
    private Point origin;
    private float xStep;
    private float yStep;
    private int screenWidth;

    public Graph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    private void initDimensions() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        origin = new Point();
        // For a 1080px wide display the origin is (216, 648), the bottom-left corner of the axes.
        origin.set(screenWidth / 5, screenWidth * 3 / 5);
        // screenWidth is an int, so both divisions truncate before the float assignment: with
        // width 1080, xStep = (648 - 35) / 15 = 40 and yStep = (432 - 35) / 80 = 4, leaving 35px
        // between the last unit and each axis end for 15 hour steps and 80 volt steps.
        xStep = (screenWidth * 3 / 5 - 35) / 15;
        yStep = (screenWidth * 2 / 5 - 35) / 80;
    }

    public void setCurveData(float startVoltage, float controlVoltage, float endVoltage, float pointCount) {
        this.startVoltage = startVoltage;
        this.endVoltage = endVoltage;
        this.controlVoltage = controlVoltage;
        this.pointCount = pointCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(64, 160, 255));

        // The axes run from x = w/5 to 4w/5 and y = w/5 to 3w/5, and the two short lines after
        // each axis form its arrow head, 15px back from the tip.
        canvas.drawLine(screenWidth / 5, screenWidth / 5, screenWidth / 5, screenWidth * 3 / 5, paint);  //Y轴
        canvas.drawLine(screenWidth / 5, screenWidth * 3 / 5, screenWidth * 4 / 5, screenWidth * 3 / 5, paint);//X轴
        canvas.drawLine(screenWidth / 5, screenWidth / 5, screenWidth / 5 - 15, screenWidth / 5 + 15, paint);//Y轴坐标
        canvas.drawLine(screenWidth / 5, screenWidth / 5, screenWidth / 5 + 15, screenWidth / 5 + 15, paint);//Y轴坐标
        canvas.drawLine(screenWidth * 4 / 5, screenWidth * 3 / 5, screenWidth * 4 / 5 - 15, screenWidth * 3 / 5 - 15, paint);//x轴坐标
        canvas.drawLine(screenWidth * 4 / 5, screenWidth * 3 / 5, screenWidth * 4 / 5 - 15, screenWidth * 3 / 5 + 15, paint); //x轴坐标

        //画y轴的刻度
        for (int i = 3; i < 9; i++) {
            // Only 30 to 80 volts get ticks (i = 3..8), each 7px long, with the label 25px left of
            // the axis; with yStep 4 the 30 tick sits 120px above the origin.
            canvas.drawLine(screenWidth / 5, origin.y - yStep * (i * 10), screenWidth / 5 + 7, origin.y - yStep * (i * 10), paint);
            canvas.drawText((i * 10) + "", screenWidth / 5 - 25, origin.y - yStep * (i * 10) + 5, paint);
        }

        // Hour ticks 1 to 14 are placed at xStep intervals and labelled 30px below the axis; no
        // tick is drawn at the origin.
        for (int i = 1; i < 15; i++) {
            canvas.drawLine(origin.x + xStep * i, screenWidth * 3 / 5, origin.x + xStep * i, screenWidth * 3 / 5 - 7, paint);
            canvas.drawText(i + "", origin.x + xStep * i - 5, screenWidth * 3 / 5 + 30, paint);
        }

        // The curve is drawn only for non-negative end voltages and a positive length, and
        // controlVoltage is not checked; quadTo bends toward its control point without reaching
        // it, so with start 30, control 60 and end 40 the midpoint lands at (30 + 120 + 40) / 4 =
        // 47.5. STROKE keeps the path from being filled.
        if (startVoltage >= 0 && endVoltage >= 0 && pointCount > 0) {
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();

            path.moveTo(origin.x, origin.y - yStep * startVoltage);
            path.quadTo(origin.x + xStep * pointCount / 2, origin.y - controlVoltage * yStep, origin.x + xStep * pointCount, origin.y - yStep * endVoltage);
            canvas.drawPath(path, paint);
        }

        // reset() also clears the stroke style, text size and path effect, which is why color and
        // anti-aliasing are set again before each text block.
        paint.reset();
        paint.setColor(Color.rgb(64, 160, 255));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.spToPx(getContext(), 20));
        paint.setStrokeWidth(10f);
        canvas.drawText("充电曲线图", screenWidth / 3, screenWidth / 5 - 40, paint);

        paint.reset();
        paint.setColor(Color.rgb(64, 160, 255));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.spToPx(getContext(), 10));
        paint.setStrokeWidth(5f);
        canvas.drawText("电压/v", screenWidth / 5 - 25, screenWidth / 5 - 10, paint);
        canvas.drawText("Y", screenWidth / 5 - 25, screenWidth / 5 + 40, paint);
        canvas.drawText("O", screenWidth / 5 - 20, screenWidth * 3 / 5 + 20, paint);
        canvas.drawText("X", screenWidth * 4 / 5 - 40, screenWidth * 3 / 5 + 30, paint);
        canvas.drawText("时间/h", screenWidth * 4 / 5 + 10, screenWidth * 3 / 5 + 5, paint);

        paint.reset();
        paint.setColor(Color.rgb(64, 160, 255));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(new DashPathEffect(new float[]{4, 4, 4, 4}, 0));
        // The dashed guides are drawn even when the curve check above failed: one runs at the end
        // voltage's height from the y axis to the curve's end x, the other runs from there
        // straight down to the x axis.
        canvas.drawLine(origin.x, origin.y - endVoltage * yStep, origin.x + pointCount * xStep, origin.y - endVoltage * yStep, paint);
        canvas.drawLine(origin.x + pointCount * xStep, origin.y - endVoltage * yStep, origin.x + pointCount * xStep, origin.y, paint);
    }
}
