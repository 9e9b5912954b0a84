package com.tj.cn.baseframework.bus.track.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tj.cn.commonutils.track.base.base.IDrawCar;

/**
 * 强夯机图形：夯锤位于所给位置，吊臂沿朝向伸向后方的机身。
 * Sizes are in metres, so the symbol scales with the map zoom.
 */
public class PileDriver implements IDrawCar {
    private static final float HAMMER_RADIUS = 1.0f;//夯锤半径
    private static final float BOOM_LENGTH = 6.0f;//夯锤到机身前沿
    private static final float BODY_WIDTH = 4.0f;//机身宽
    private static final float BODY_LENGTH = 5.0f;//机身长

    private final Paint bodyPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Paint hammerPaint = new Paint();

    public PileDriver() {
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setColor(Color.parseColor("#FFFF9800"));
        bodyPaint.setAntiAlias(true);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);

        hammerPaint.setStyle(Paint.Style.FILL);
        hammerPaint.setColor(Color.DKGRAY);
        hammerPaint.setAntiAlias(true);
    }

    /**
     * @param dx        夯锤点相对左上角的东向距离（世界单位）
     * @param dy        夯锤点相对左上角的向下距离（世界单位）
     * @param degrees   朝向，正北起顺时针
     * @param pixelSize 每像素的世界单位
     */
    @Override
    public void drawRollingCar(Canvas canvas, double dx, double dy, float degrees, float pixelSize) {
        float px = (float) (dx / pixelSize);
        float py = (float) (dy / pixelSize);
        float hammer = HAMMER_RADIUS / pixelSize;
        float boom = BOOM_LENGTH / pixelSize;
        float halfWidth = BODY_WIDTH / 2 / pixelSize;
        float length = BODY_LENGTH / pixelSize;

        canvas.save();
        // Screen Y points down, so a positive canvas rotation turns clockwise like the heading.
        // Heading 0 draws the body below (south of) the hammer.
        canvas.translate(px, py);
        canvas.rotate(degrees);
        RectF body = new RectF(-halfWidth, boom, halfWidth, boom + length);
        canvas.drawRect(body, bodyPaint);
        canvas.drawRect(body, linePaint);
        canvas.drawLine(0, boom, 0, 0, linePaint);
        canvas.drawCircle(0, 0, hammer, hammerPaint);
        canvas.restore();
    }
}
