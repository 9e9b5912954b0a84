/*
 * Draws a vertical depth gauge that maps the height range between bottomH and topH onto the view's
 * height. On that scale it draws a background, an animated wave, water-surface and dig-face
 * symbols, scale labels every 5 units, and a grab bitmap placed by dY relative to baseH. When dY
 * leaves the range, a large overflow value is shown instead of the grab. setZoom supplies the
 * heights and pixelSize (height units per pixel), setData moves the grab, startAnimation drives
 * the wave's horizontal offset dx, and onMeasure recomputes pixelSize from the view height.
 * Colours are read from styled attributes before the paints are built.
 */
package com.fenrania.dredging.ui.view.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.ScreenConvertUtils;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.dredging.R;

public class DisplacementView extends View {

    /**
     * LOG标志
     */
    private static final String TAG = "PositionGuideView";

    /**
     * centerX and centerY are half the measured size; centerX * 2 is used as the full width.
     */
    private float centerX = 0;
    private float centerY = 0;
    private Paint paint;
    private int backgroundColor;
    private int canvasColor;
    private int tipColor;
    private int waveColor;
    private PathEffect effects;
    private float dY = 0;
    /**
     * Height span |topH − bottomH|, 2 until setZoom is called.
     */
    private float zoom = 2f;
    private float topH;
    private float bottomH;
    private float baseH;
    private float targetH;
    /**
     * Height units per pixel: a height h is drawn at y = |h − topH| / pixelSize, e.g. topH 10,
     * bottomH −30 on a 400 px view gives 0.1, and baseH 0 lands at y 100.
     */
    private float pixelSize = 1;

    /**
     * Paths are reused and reset on each draw instead of being allocated per frame.
     */
    private Path base1 = new Path();
    private Path base2 = new Path();
    private Path base3 = new Path();

    private Matrix mMatrix = new Matrix();
    /**
     * Decoded once per view when it is created, through the application context from BaseContext.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(BaseContext.getAppContext().getResources(), R.drawable.grab);

    private Paint mPaint;//画笔
    private int mWaveDx;//波长
    private int mWaveHeight;//波形图的高
    private Path wavePath = new Path();//波形图路径
    /**
     * Current wave shift in pixels, from 0 to mWaveDx, written by the animator.
     */
    private int dx;
    private int mWidth;
    private int mHeight;
    private Path targetPath = new Path();
    private ValueAnimator valueAnimator;

    private Context context;

    /**
     * bottomH comes first in the parameter list, before topH.
     */
    public void setZoom(float bottomH,float topH, float baseH, float targetH) {
        this.topH = topH;
        this.bottomH = bottomH;
        this.baseH = baseH;
        this.targetH = targetH;
        this.zoom = Math.abs(topH - bottomH);
        // Uses the height through centerY; onMeasure later recomputes pixelSize from mHeight.
        pixelSize = zoom / (centerY * 2);
        // Resets the grab to the water line whenever the range changes.
        dY = 0;
        invalidate();
    }

    /**
     * dY is the grab's height relative to baseH; positive values are above the water line.
     */
    public void setData(float dY) {
        this.dY = dY;
        invalidate();
    }

    public DisplacementView(Context context) {
        super(context, null);
        initTypeAttr(context, null);
        initView(context);
    }

    public DisplacementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes must be read before initView, which copies waveColor into mPaint.
        initTypeAttr(context, attrs);
        initView(context);
    }

    public DisplacementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeAttr(context, attrs);
        initView(context);
    }

    private void initTypeAttr(Context context, AttributeSet attrs) {
        // With null attrs, every getColor below falls back to its listed default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DisplacementView);
        backgroundColor = typedArray.getColor(R.styleable.DisplacementView_normal_color, 0xFFFFFFFF);
        tipColor = typedArray.getColor(R.styleable.DisplacementView_font_color, 0xFFFF0000);
        canvasColor = typedArray.getColor(R.styleable.DisplacementView_canvas_color, Color.argb(255, 139, 131, 134));
        waveColor = typedArray.getColor(R.styleable.DisplacementView_wave_color, Color.parseColor("#0099FF"));
        // The TypedArray must be recycled once the colours are copied out.
        typedArray.recycle();
    }

    private Paint textPaint;

    private void initView(Context context) {
        this.context = context;
        paint = new Paint();
        effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 5);

        //文字相关
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);      //文字居中
        textPaint.setColor(Color.RED);                  //文字颜色
        textPaint.setStyle(Paint.Style.FILL);           //文字风格
        textPaint.setPathEffect(null);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(Typeface.SANS_SERIF);      //文字字体
        textPaint.setAntiAlias(true);
        //波形图相关
        mPaint = new Paint();
        // 定义画笔
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The colour is copied now, so changing waveColor later does not reach mPaint.
        mPaint.setColor(waveColor);
        mPaint.setStyle(Paint.Style.FILL);
        // 获取屏幕宽度,作为波长
        mWaveDx = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        centerX = mWidth / 2;
        centerY = mHeight / 2;
        // E.g. zoom 40 on a 400 px view gives 0.1 units per pixel.
        pixelSize = zoom / mHeight;
        // Wave crest and trough height, 16 dp converted to pixels.
        mWaveHeight = ScreenConvertUtils.dp2px(16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawViewBack(canvas);
    }


    /**
     * 绘制全部内容
     *
     * @param canvas 画板
     */
    private void drawViewBack(Canvas canvas) {
        // The order sets the layering: background, then wave, symbols, scale text, and the grab on
        // top.
        drawBack(canvas);
        drawWave(canvas);
        drawBase(canvas);
        drawTarget(canvas);
        drawDashed(canvas);
        drawObject(canvas);
        canvas.restore();
    }

    /**
     * 绘制底
     *
     * @param canvas 画板
     */
    private void drawBack(Canvas canvas) {
        // Fills the whole canvas, clearing the previous frame.
        canvas.drawColor(backgroundColor);
        canvas.save();
    }


    /**
     * 绘制水面标志
     *
     * @param canvas 画板
     */
    private void drawBase(Canvas canvas) {
        base1.reset();
        base2.reset();
        base3.reset();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        // Three quarters of the width, e.g. 300 on a 400 px view.
        float startX = centerX * 2 / 4 * 3;
        float startY = Math.abs(baseH - topH) / pixelSize;
        // Three lines of 80, 40 and 20 px, stacked 10 px apart, form the water-surface symbol.
        base1.moveTo(startX - 50, startY);
        base1.lineTo(startX + 30, startY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(base1, paint);
        base2.moveTo(startX - 20, startY + 10);
        base2.lineTo(startX + 20, startY + 10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(base2, paint);
        base3.moveTo(startX - 10, startY + 20);
        base3.lineTo(startX + 10, startY + 20);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(base3, paint);
        //水面文字
        textPaint.setTextSize(ScreenConvertUtils.px2sp((centerX / 5)));
        textPaint.setColor(Color.BLACK);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline up by a quarter of the line height so the label sits above the top
        // line.
        float textY = startY - ((fontMetrics.bottom - fontMetrics.top) / 4);
        canvas.drawText("水面", startX, textY, textPaint);
        canvas.save();
    }


    /**
     * 波浪
     */
    private void drawWave(Canvas canvas) {
        // 重置路径
        wavePath.reset();
        // Top edge of the wave; it matches the water-surface symbol's row whenever topH is not
        // below baseH.
        float startY = (topH - baseH) / pixelSize;
        // 移动路径起始点
        wavePath.moveTo(-mWaveDx + dx, startY);
        // 每个波长由上下两段贝塞尔曲线组成
        for (int dxi = -mWaveDx; dxi < getWidth() + mWaveDx; dxi += mWaveDx) {
            // 相对X轴贝塞尔曲线上坐标点
            wavePath.rQuadTo(mWaveDx / 4, -mWaveHeight, mWaveDx / 2, 0);
            // 相对的X轴贝塞尔曲线下坐标点
            wavePath.rQuadTo(mWaveDx / 4, mWaveHeight, mWaveDx / 2, 0);
        }
        // 移动路径右下方
        wavePath.lineTo(mWidth, mHeight);
        // 移动路径左下方
        wavePath.lineTo(0, mHeight);
        // 闭合路径
        wavePath.close();
        // 绘制
        canvas.drawPath(wavePath, mPaint);
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // A new start replaces the running animation.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // x轴偏移
        valueAnimator = ValueAnimator.ofInt(0, mWaveDx);
        // 2秒执行完
        valueAnimator.setDuration(2000);
        // 无限循环
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 匀速插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        // 监听数据集变化
        valueAnimator.addUpdateListener(animation -> {
            // The path starts at −mWaveDx + dx and covers one extra wavelength on each side, so
            // sweeping dx over one full wavelength loops with no visible jump.
            dx = (int) animation.getAnimatedValue();
            // 通知绘制
            invalidate();
        });
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A started animation stopped on detach runs again.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            // Restarts an animation that was started earlier and then cancelled on detach.
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The endless animation would keep the view alive and redrawing.
        if (valueAnimator != null) {
            // The endless animator would otherwise keep calling invalidate on a detached view.
            valueAnimator.cancel();
        }
    }

    /**
     * 绘制目的
     *
     * @param canvas 画板
     */
    private void drawTarget(Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        // Same x as the water-surface symbol, so both markers line up.
        float startX = centerX * 2 / 4 * 3;
        float startY = Math.abs(targetH - topH) / pixelSize;
        targetPath.reset();
        // A 50 px lead line ends at a downward triangle 40 px wide and 20 px tall, with its tip on
        // the dig-face row.
        targetPath.moveTo(startX - 50, startY);
        targetPath.lineTo(startX, startY);
        targetPath.lineTo(startX - 20, startY - 20);
        targetPath.lineTo(startX + 20, startY - 20);
        targetPath.lineTo(startX, startY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawPath(targetPath, paint);

        //挖面文字
        textPaint.setTextSize(ScreenConvertUtils.px2sp((centerX / 5)));
        textPaint.setColor(Color.BLACK);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The extra 20 px lifts the label clear of the triangle.
        float textY = startY - ((fontMetrics.bottom - fontMetrics.top) / 4) - 20;
        canvas.drawText("挖面", startX, textY, textPaint);
        canvas.save();
    }

    /**
     * 绘制指示刻度
     *
     * @param canvas 画板
     */
    private void drawDashed(Canvas canvas) {
        paint.setColor(canvasColor);
        paint.setStrokeWidth(1);
        // Labels start at the rounded lower bound and step by 5 while below the upper bound, so
        // the top value itself is not labelled.
        int bottom = Math.round(Math.min(topH, bottomH));
        int top = Math.round(Math.max(topH, bottomH));
        textPaint.setTextSize(ScreenConvertUtils.px2sp((centerX / 5)));
        textPaint.setColor(Color.RED);
        for (int i = bottom; i < top; i += 5) {
            // E.g. i −30 with topH 10 and pixelSize 0.1 gives row 400.
            float startY = Math.abs(i - topH) / pixelSize;
            canvas.drawText(DecimalConvert.numberFormat(i, "0"), 30, startY, textPaint);
            // Right-side label is the depth below the water line, e.g. baseH 0 and i −30 gives 30.
            int dh = Math.round(i - baseH) * -1;
            canvas.drawText(DecimalConvert.numberFormat(dh, "0"), centerX * 2 - 30, startY, textPaint);
        }
        canvas.save();

    }

    /**
     * 绘制抓斗，超限时显示超限数值
     *
     * @param canvas 画板
     */
    private void drawObject(Canvas canvas) {
        // True when the grab height baseH + dY is outside bottomH..topH, e.g. topH 10, baseH 0,
        // bottomH −30: dY 12 overflows and dY −5 does not.
        boolean overflow = dY > topH - baseH || dY < bottomH - baseH;
        if (overflow) {
            textPaint.setTextSize(ScreenConvertUtils.px2sp((centerX / 2)));
            textPaint.setColor(tipColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Moves the baseline down by a quarter of the line height so the large text sits
            // around the vertical center.
            float textY = centerY + ((fontMetrics.bottom - fontMetrics.top) / 4);
            canvas.drawText(DecimalConvert.numberFormat(dY, "0.00超限"), centerX, textY, textPaint);
        } else {
            float startX = centerX;
            float startY = Math.abs(baseH - topH) / pixelSize;
            // Origin moves to the water line at the horizontal center, so -dY/pixelSize is the
            // grab's pixel offset from it: a positive dY is above the water line.
            canvas.translate(startX, startY);
            paint.setAntiAlias(true);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(1);
            // The grab is drawn at a fixed 30×40 px whatever the bitmap's own size.
            float grabWidth = 30;
            float grabHeight = 40;
            float grabStartX = 0;
            float grabStartY = 0;
            float grabEndX = mBitmap.getWidth();
            float grabEndY = mBitmap.getHeight();
            float rectStartX = -grabWidth / 2;
            float rectEndX = grabWidth / 2;
            // The bitmap's bottom edge sits at the grab height, e.g. dY −5 with pixelSize 0.1 puts
            // it 50 px below the water line and the top 10 px below.
            float rectStartY = -dY / pixelSize - grabHeight;
            float rectEndY = -dY / pixelSize;
            // FILL stretches the bitmap into the rectangle without keeping its aspect ratio.
            mMatrix.setRectToRect(new RectF(grabStartX, grabStartY, grabEndX, grabEndY), new RectF(rectStartX, rectStartY, rectEndX, rectEndY), Matrix.ScaleToFit.FILL);
            canvas.drawBitmap(mBitmap, mMatrix, paint);
            // Undoes the translate so later drawing uses the view's own coordinates.
            canvas.translate(-startX, -startY);
            canvas.save();
        }
    }
}
