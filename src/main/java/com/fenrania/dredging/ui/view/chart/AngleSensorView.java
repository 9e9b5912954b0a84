/*
 * Draws a round tilt gauge: a white face with reference rings and quadrant lines, plus a small
 * marker placed at the measured tilt with its value printed beside it. setData turns the x/y tilt
 * angles into a pixel offset (dx, dy) from the center by dividing by pixelSize, which onMeasure
 * and setZoom compute as zoom / maxRadius. onDraw then paints the layers in a fixed order, with
 * the marker last. The marker is green while dz is at or below maxRangle and red above it.
 */
package com.fenrania.dredging.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倾角计view
 */

public class AngleSensorView extends View {

    /**
     * LOG标志
     */
    private static final String TAG = "AngleSensorView";

    /**
     * Drawing center X, set in onMeasure to half the measured width.
     */
    private float centerX = 0;
    /**
     * 绘图中心坐标点Y
     */
    private float centerY = 0;

    /**
     * 绘图的最大半径
     */
    private float maxRadius = 0;

    /**
     * One Paint is shared by every draw step, so each step sets the colour, style, path effect and
     * width it needs, and settings such as anti-alias carry over to later steps.
     */
    private Paint paint;
    /**
     * Dash pattern of 5 px on and 5 px off with phase 5, used for the inner ring and the quadrant
     * lines.
     */
    private PathEffect effects;
    /**
     * 中心点转出来的x\y\z
     */
    private float dx = 0, dy = 0, dz = 0;

    /**
     * 倾角的像素大小
     * 根据缩放系数和最大半径计算
     */
    private float pixelSize = 1f;

    /**
     * 缩放系数
     * 默认3
     */
    private float zoom = 3f;

    /**
     * @param max 最大倾角的范围，默认为1
     */
    public void setRangle(float max) {
        // Only changes the colour threshold used in drawPileHead, not where anything is placed.
        this.maxRangle = max;
    }

    /**
     * 设置缩放系数
     *
     * @param zoom zoom
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        // Tilt units per pixel: a tangent equal to zoom lands on the outer ring, e.g. zoom 3 with
        // maxRadius 150 gives 0.02, so tan 1 is 50 px out.
        pixelSize = zoom / maxRadius;
    }

    /**
     * 设置阈值
     * 默认1，小于等于此值为绿色，大于红色
     */
    private float maxRangle = 1f;

    /**
     * @param x 倾角X
     * @param y 倾角Y
     * @param z 中心点倾角
     */
    public void setData(float x, float y, float z) {
        // dz is kept for the colour test and the label; the single-axis branches below place the
        // marker from the angle alone and ignore dz.
        dz = z;
        // Only an exact zero takes a single-axis branch; any other pair goes through the combined
        // direction formula.
        if (x == 0) {
            dx = 0;
            // E.g. y = 45° gives tan 1, and with pixelSize 0.02 that is 50 px below center, on the
            // edge of the blue disc.
            dy = (float) (Math.tan(Math.toRadians(y)) / pixelSize);
        } else if (y == 0) {
            dx = (float) (Math.tan(Math.toRadians(x)) / pixelSize);
            dy = 0;
        } else {
            // The x>0 and x<0 halves are identical, as atan already carries the sign of the ratio;
            // only the sign of y decides the negation. For positive dz, positive y gives a
            // positive dy, below center, and positive x a positive dx, as in the single-axis
            // branches.
            if (x > 0) {
                if (y > 0) {
                    // atan(tan x / tan y) is the direction angle θ measured from the y axis, and
                    // the marker sits dz/pixelSize px from center along it: x = y = 45°, dz 3,
                    // pixelSize 0.02 gives θ = 45° and dx = dy ≈ 106 px.
                    dx = (float) (Math.sin(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                    dy = (float) (Math.cos(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                } else {
                    // atan returns an angle in (−90°, 90°), so cos is positive; negating moves the
                    // point above center when y < 0, e.g. x 30°, y −30° gives θ −45° and a
                    // positive dx with a negative dy.
                    dx = (float) -(Math.sin(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                    dy = (float) -(Math.cos(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                }
            } else {
                if (y > 0) {
                    dx = (float) (Math.sin(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                    dy = (float) (Math.cos(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                } else {
                    dx = (float) -(Math.sin(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                    dy = (float) -(Math.cos(Math.atan(Math.tan(Math.toRadians(x)) / Math.tan(Math.toRadians(y)))) * dz) / pixelSize;
                }
            }
        }
        // Schedules onDraw so the marker moves to the new offset.
        invalidate();
    }

    /**
     * Every constructor ends with initView, so paint and effects exist before the first draw.
     */
    public AngleSensorView(Context context) {
        super(context, null);
        initView();
    }

    public AngleSensorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public AngleSensorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        paint = new Paint();
        effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division happens before the float conversion, so an odd width such as 301 gives
        // 150.
        centerX = width / 2;
        centerY = height / 2;

        // Radius is half the shorter side minus 2 px, so the outer stroke stays inside the view,
        // e.g. 300×400 gives 148.
        maxRadius = (centerX > centerY ? centerY : centerX) - 2;
        // Recomputed on each measure, so a zoom set before layout takes effect here.
        pixelSize = zoom / maxRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later layers paint over earlier ones, so the face goes first and the marker goes last.
        drawBack(canvas);
        drawCircle(canvas);
        drawDashed(canvas);
        drawPileHead(canvas);
        canvas.restore();
    }

    /**
     * 绘制底
     *
     * @param canvas 画板
     */
    private void drawBack(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, maxRadius, paint);
        canvas.save();
    }

    /**
     * 绘制圆
     *
     * @param canvas 画板
     */
    private void drawCircle(Canvas canvas) {
        paint.setAntiAlias(true);
        // Rings sit at 2/3 and 3/3 of maxRadius and the filled disc at 1/3; with the default zoom
        // 3 these mark tangents 1, 2 and 3 on a single axis.
        paint.setColor(Color.rgb(139, 131, 134));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(effects);
        paint.setStrokeWidth(1);
        float radius = maxRadius / 3;
        canvas.drawCircle(centerX, centerY, radius * 2, paint);
        canvas.save();
        paint.setColor(Color.rgb(139, 131, 134));
        // Clearing the dash effect makes the outer ring solid.
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        canvas.drawCircle(centerX, centerY, maxRadius, paint);

        canvas.save();
        paint.setColor(Color.rgb(0, 0, 255));
        paint.setPathEffect(null);
        paint.setStrokeWidth(2);
        // FILL turns the innermost circle into a solid blue disc.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.save();
    }

    /**
     * 绘制象限线
     *
     * @param canvas 画板
     */
    private void drawDashed(Canvas canvas) {
        paint.setColor(Color.rgb(139, 131, 134));
        paint.setStrokeWidth(1);
        // i takes the values 0, 90, 180 and 270; because y is subtracted, i = 0 draws up from
        // center, then right, down and left.
        for (int i = 0; i < 360; i += 360 / 4) {
            double x = Math.sin(i * Math.PI / 180);
            double y = Math.cos(i * Math.PI / 180);
            float flagX = (float) (centerX + maxRadius * x);
            float flagY = (float) (centerY - maxRadius * y);

            Path path = new Path();
            path.moveTo(centerX, centerY);
            path.lineTo(flagX, flagY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(effects);
            canvas.drawPath(path, paint);
        }
        canvas.save();
    }

    /**
     * 绘制倾角点及数值
     *
     * @param canvas 画板
     */
    private void drawPileHead(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(255, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        // This choice replaces the red set above, e.g. maxRangle 1: dz 1.0 is green and 1.01 is
        // red.
        if (dz <= maxRangle) {
            paint.setColor(Color.GREEN);
        } else {
            paint.setColor(Color.RED);
        }
        // Shifts the origin to the center so dx and dy apply directly; the inverse translate below
        // restores it.
        canvas.translate(centerX, centerY);
        canvas.drawCircle(dx, dy, 3, paint);
        canvas.save();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setTextSize(15);
        paint.setStrokeWidth(1);
        // "%.2f%%" prints dz with two decimals and a literal percent sign, e.g. 1.5 becomes
        // "1.50%", in the default locale, 5 px right of and below the marker.
        canvas.drawText(String.format("%.2f%%", dz), dx + 5, dy + 5, paint);
        canvas.translate(-centerX, -centerY);
        canvas.save();
    }
}
