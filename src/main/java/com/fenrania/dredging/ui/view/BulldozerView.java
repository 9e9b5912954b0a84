/*
 * Draws a vertical gauge: a background, a bar that grows up or down from the horizontal midline by
 * a reading scaled against a range from the ConfigUtil standards, and an arrow marking the
 * midline. setData turns the reading into a pixel length using centerY from the last onMeasure, so
 * the view should be measured before data arrives. onDraw re-posts itself every 300 ms, so setter
 * changes show on the next frame without an explicit invalidate.
 */
package com.fenrania.dredging.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.fenrania.dredging.R;

public class BulldozerView extends View {
    private static final String TAG = "BulldozerView";
    private float centerX = 0;
    private float centerY = 0;
    private Paint paint;
    private PathEffect effects;

    /**
     * 0 draws arrow wedges at both side edges, 1 only the left one, and any other value only the
     * right one.
     */
    private int direction = 0;
    private float pixels;

    /**
     * Stored with its sign flipped: a positive stored value draws the bar upward, a negative one
     * downward, and zero draws none.
     */
    private float value;
    private int backgroundColor = Color.WHITE;
    private int dashColor = Color.BLACK;
    private int arrowColor = Color.BLACK;
    private int minColor = Color.BLUE;
    private int targetColor = Color.GREEN;
    private int maxColor = Color.RED;

    /**
     * 刻度线最大显示值
     */
    private float getZoom() {
        return (float) (1.5 * (Math.max(getMin(), getMax())));
    }

    /**
     * 最小值
     */
    private float getMin() {
        return ConfigUtil.getInstance().getMinStandard() * 100;
    }

    /**
     * 最大值
     */
    private float getMax() {
        return ConfigUtil.getInstance().getMaxStandard() * 100;
    }

    public BulldozerView(Context context) {
        super(context, null);
        initView();
    }

    public BulldozerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initTypeAttr(context, attrs);
        initView();
    }

    public BulldozerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeAttr(context, attrs);
        initView();
    }

    /**
     * 一像素代表多少cm
     */
    private float getPixelSize() {
        // Example: standards of 0.2 and 0.4 give a range of 1.5 × 40 = 60; on a 600-pixel-high
        // view (centerY 300), one pixel is 0.2 units.
        return getZoom() / centerY;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setData(float value) {
        // pixels is computed here from the current centerY, so after a resize it stays stale until
        // setData runs again.
        this.value = -1 * value;
        //大于可测量范围的，均使用可测量最大深度表示
        if (Math.abs(value) > getZoom()) {
            pixels = centerY;
        } else {
            /*
            计算当前值代表的高度
             */
            pixels = Math.abs(value) / getPixelSize();
        }
    }

    private void initView() {
        paint = new Paint();
        effects = new DashPathEffect(new float[]{20, 5}, 5);
    }

    private void initTypeAttr(Context context, AttributeSet attrs) {
        // Six colors come from XML attributes, each falling back to the same default as its field;
        // the one-argument constructor skips this and keeps the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BulldozerView);
        backgroundColor = typedArray.getColor(R.styleable.BulldozerView_backgroundColor, Color.WHITE);
        dashColor = typedArray.getColor(R.styleable.BulldozerView_dashColor, Color.BLACK);
        arrowColor = typedArray.getColor(R.styleable.BulldozerView_arrowColor, Color.BLACK);
        minColor = typedArray.getColor(R.styleable.BulldozerView_minColor, Color.BLUE);
        targetColor = typedArray.getColor(R.styleable.BulldozerView_targetColor, Color.GREEN);
        maxColor = typedArray.getColor(R.styleable.BulldozerView_maxColor, Color.RED);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division floors: a width of 301 gives 150.
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBack(canvas);

        drawProgress(canvas);

        drawArrow(canvas);
        canvas.restore();

        postInvalidateDelayed(300);
    }

    /**
     * 画背景
     *
     * @param canvas 画布
     */
    private void drawBack(Canvas canvas) {

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(-2, 0, centerX * 2 + 2, centerY * 2, paint);
        canvas.save();

    }

    /**
     * 进度
     */
    private void drawProgress(Canvas canvas) {
        // The color is chosen from the stored, sign-flipped value: above the max standard it is
        // the max color, below the min standard the min color, otherwise the target color.
        int color = targetColor;
        if (value > getMax()) {
            color = maxColor;
        } else if (value < getMin()) {
            color = minColor;
        } else {
            color = targetColor;
        }

        float left = centerX / 4;
        float top = 0;
        float right = centerX * 2 - left;
        float bottom = 0;

        if (value > 0) {
            bottom = centerY;
            top = centerY - pixels;
            // Green at the midline shades to the chosen color at the bar's far end.
            paint.setShader(new LinearGradient(centerX, centerY, centerX, top, Color.GREEN, color, Shader.TileMode.CLAMP));
        } else if (value < 0) {
            top = centerY;
            bottom = centerY + pixels;
            paint.setShader(new LinearGradient(centerX, centerY, centerX, bottom, Color.GREEN, color, Shader.TileMode.CLAMP));
        } else {
            // With top and bottom both 0, this rectangle has no height, so a zero value draws
            // nothing visible.
            paint.setColor(color);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRect(left, top, right, bottom, paint);
        // Clearing the shader keeps the gradient off the arrow, which draws with the same Paint.
        paint.setShader(null);

        canvas.save();
    }

    /**
     * 绘制箭头
     */
    private void drawArrow(Canvas canvas) {
        paint.setColor(arrowColor);
        paint.setStyle(Paint.Style.FILL);
        //实例化路径
        Path path = new Path();
        //设置填充方式为默认的实心
        path.setFillType(Path.FillType.WINDING);
        // The arrow's half-height is the pixel length of 3 units: at 0.2 units per pixel, pixel is
        // 15 and factor 5. Above 3 units per pixel it truncates to 0 and the arrow is flat.
        int pixel = (int) (3 / getPixelSize());
        float left = centerX, top = centerY;
        int factor = pixel / 3;
        // Each wedge has its tip at the view center and a band 2 × pixel high at a side edge,
        // factor pixels wide.
        path.moveTo(left, top);

        if (direction == 0) {
            path.lineTo(left * 2 - factor, pixel + top);
            path.lineTo(left * 2, pixel + top);
            path.lineTo(left * 2, top - pixel);
            path.lineTo(left * 2 - factor, top - pixel);
            path.lineTo(left, top);
            path.lineTo(factor, pixel + top);
            path.lineTo(0, pixel + top);
            path.lineTo(0, top - pixel);
            path.lineTo(factor, top - pixel);
        } else if (direction == 1) {
            path.lineTo(factor, pixel + top);
            path.lineTo(0, pixel + top);
            path.lineTo(0, top - pixel);
            path.lineTo(factor, top - pixel);
        } else {
            path.lineTo(left * 2 - factor, pixel + top);
            path.lineTo(left * 2, pixel + top);
            path.lineTo(left * 2, top - pixel);
            path.lineTo(left * 2 - factor, top - pixel);
        }

        path.close();
        canvas.drawPath(path, paint);
        canvas.save();
    }

}
