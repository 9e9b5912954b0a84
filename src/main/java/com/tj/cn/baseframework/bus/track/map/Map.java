/*
 * Keeps a viewport over world coordinates and renders pile-construction data onto a bitmap. The
 * view is held as a centre, a zoom equal to the visible world width and a pixel size of the
 * bitmap. From these it derives pixelSize (zoom divided by pixel width), the world top-left corner
 * and an envelope box; setLocation, setSize and setZoom recompute them. draw reads piles, roads
 * and DEM lines from the IDataSource, turns world points into pixels by subtracting leftTop and
 * dividing by pixelSize with Y flipped, and paints them with the machine figure and a guide line.
 * Pile design coordinates are swapped on the way in: design Y becomes map X and design X becomes
 * map Y, and SysOperator.isBeiDou decides whether positions come from callers or from the selected
 * pile and data source centre.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.base.PileDriver;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.po.DemModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.track.base.base.IDrawCar;
import com.tj.cn.commonutils.track.base.module.BoundingBox;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.ScreenConvertUtils;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileStateEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Map {

    private static final String TAG = "Map";
    /**
     * Fill colours for finished piles when the display setting is not horizontal: below, within
     * and above the configured tolerance of the pile's CpLength against an encoder-derived
     * standard; setColor replaces all three.
     */
    private int minColor = Color.parseColor("#FF27CBA5");
    private int targetColor = Color.parseColor("#FF9AF243");
    private int maxColor = Color.parseColor("#FFEFD84E");
    /**
     * Initial visible world width; zoom starts from it because field initialisers run in textual
     * order, though both constructors then clamp zoom through setZoom.
     */
    private int R_LEN = 20;

    //region Fields
    private Point2D curPoint = new Point2D();
    /**
     * carPoint places the machine figure in BeiDou mode; curPoint is where the pixel check, hammer
     * circle and guide line start from.
     */
    private Point2D carPoint = new Point2D();
    /**
     * Raised by TellMapViewOnChange on location, size and colour changes; starts true so the first
     * state counts as changed.
     */
    private boolean bMapChanged = true;
    /**
     * Shared by pile circles, the selection cross and the hammer circle, so a style, width or path
     * effect set for one drawing carries into the next unless it is set again.
     */
    private Paint curPaint = new Paint();
    private Paint guidePaint = new Paint();

    private Paint textPaint = new Paint();

    /**
     * Supplies piles, roads, DEM lines and centres; while it is null draw paints only the
     * background.
     */
    private IDataSource dataSource;

    private IDrawCar mMachineCar = new PileDriver();
    /**
     * Heading passed to the machine figure, used only by the BeiDou branch of draw.
     */
    private float mDegrees = 0;

    private Paint regionPaint = new Paint();

    /**
     * Cleared by draw once the data source no longer lists it in getPilesInZone.
     */
    private PilePointModel mSelectedPile = null;

    /**
     * Rebuilt by each draw with the piles actually painted, those inside the envelope at
     * non-negative pixel coordinates.
     */
    private List<PilePointModel> showPiles = new ArrayList<>();

    private MapViewCallBack callBack;

    /**
     * Scratch value reused per pile in draw: the pile diameter divided by 2000, in world units.
     */
    private float radius = 0f;

    /**
     * Replaces the three finished-pile grading colours; unlike setBackColor it does not raise
     * bMapChanged.
     */
    public void setColor(int min, int target, int max) {
        this.minColor = min;
        this.targetColor = target;
        this.maxColor = max;
    }

    private void setCurPoint(Point2D curPoint) {
        this.curPoint = curPoint;
    }

    public void setCarPoint(Point2D carPoint) {

        this.carPoint = carPoint;
    }

    public void setDegrees(float degrees) {

        this.mDegrees = degrees;
    }


    /**
     * Notifies the data source before anything else. Outside BeiDou mode a non-null pile also
     * recentres the view and curPoint on it, with design Y as map X; a null selection leaves the
     * view where it is.
     */
    public void setSelectedPile(PilePointModel selectedPile) {

        mSelectedPile = selectedPile;
        if (dataSource != null) {
            dataSource.notifySelected(selectedPile);
        }

        if (selectedPile != null && !SysOperator.isBeiDou) {
            Point2D center = new Point2D();
            center.setX(selectedPile.getDesignY());
            center.setY(selectedPile.getDesignX());
            setLocation(center);
            setCurPoint(center);
        }
    }


    public void setCallBack(MapViewCallBack callBack) {
        this.callBack = callBack;
    }

    //endregion

    //region Constructors
    public Map() {
        // Default pixel size 613 × 853; the constructor then sets the maximum zoom, so the view
        // starts 100 world units wide.
        this(new Size(613, 853));
    }

    /**
     * Constructor Can be set the Size of map
     */
    public Map(Size size) {
        // The inverse must exist before setMapTransform runs, because its identity branch resets
        // it in place.
        mapTransform = new Matrix();
        mapTransformInverted = new Matrix();

        pixelAspectRatio = 1D;

        // center must be set before setSize, which reads it: with zoom 20 and Size(613, 853) the
        // visible height is 20 × 853 / 613 ≈ 27.83, giving leftTop (-10, 13.91).
        center = new Point2D(0, 0);                       //0,0 当前中心点
        setSize(size);

        // Clamped to the default range 20..100, so zoom becomes 100 and pixelSize 100 / 613 ≈
        // 0.163; the recentre inside setZoom moves leftTop to (-50, 69.58).
        setZoom(this.getMaximumZoom(), false);

        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setDither(true);
        guidePaint.setStrokeWidth(2);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setAntiAlias(true);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setPathEffect(null);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);

        regionPaint.setColor(Color.DKGRAY);
    }

    //endregion

    public boolean getMapChanged() {
        return bMapChanged;
    }

    /**
     * 设置机械图形
     */
    public void setMachineCar(IDrawCar machineCar) {
        mMachineCar = machineCar;
    }

    /**
     * 获取机械图形
     */
    public IDrawCar getMachineCar() {
        return mMachineCar;
    }

    /**
     * Outside BeiDou mode attaching a source recentres the view and curPoint on its centre; in
     * BeiDou mode the view is left alone.
     */
    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
        if (dataSource != null && !SysOperator.isBeiDou) {
            setLocation(dataSource.getCenter());
            setCurPoint(dataSource.getCenter());
        }
    }

    /**
     * Acts only in BeiDou mode with a data source: the point's Y and X go through
     * CutToRid.north2High and east2Low to two ints, the source loads data for them, and curPoint
     * takes the point's clone.
     */
    public void nearRegon(Point2D pt) {
        if (dataSource != null && SysOperator.isBeiDou) {

            int x = CutToRid.north2High(pt.Y);
            int y = CutToRid.east2Low(pt.X);

            dataSource.loadAllData(false, x, y);

            setCurPoint(pt.clone());
        }
    }

    /**
     * World to pixel, written into the caller's array: X counts right from leftTop, Y counts down
     * from it. With leftTop (-50, 69.58) and pixelSize 0.163 the origin lands near pixel (306.5,
     * 426.5).
     */
    final float[] getPixelPoint(float[] pPoint, double x, double y) {
        pPoint[0] = (float) ((x - leftTop.getX()) / pixelSize);
        pPoint[1] = (float) ((leftTop.getY() - y) / pixelSize);
        return pPoint;
    }


    /**
     * Tests against the envelope that TellMapEnvelopeChange last built, in world units.
     */
    public boolean contains(Point2D pCoord) {
        return envelope.Contains(pCoord);
    }

    /**
     * Repaints the whole bitmap: background first, then piles, roads, DEM lines, the machine
     * figure and the guide line. All positions come from the current leftTop and pixelSize, so the
     * view must be placed before calling.
     */
    public void draw(Bitmap bmp) {
        showPiles.clear();
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(backgroundColor);

        if (dataSource != null) {

            Point2D tmpLeftTop = leftTop;
            // Pixel position of curPoint; the figure is drawn only while it lies strictly inside
            // the bitmap.
            PointF curPixel = Transform.WorldtoMap(curPoint, this);
            Transform.WorldtoMap(carPoint, this);

            List<RegonData> regons = dataSource.getWorkPilingZone();
            // Roads and DEM lines are drawn inside this branch too, so a null or empty work-zone
            // list leaves only the background.
            if (regons != null && regons.size() != 0) {
                for (RegonData data : regons) {
                    if (data != null) {
                        List<PilePointModel> pilesInRegion = data.lregon;
                        if (pilesInRegion != null) {
                            Point2D curValue = new Point2D();
                            for (int i = 0; i < pilesInRegion.size(); i++) {
                                // Reset per pile because the full-screen hammer circle of an
                                // earlier pass leaves a dashed effect on the shared paint.
                                curPaint.setPathEffect(null);
                                PilePointModel pile = pilesInRegion.get(i);

                                curValue.setX(pile.getDesignY());
                                curValue.setY(pile.getDesignX());

                                // Culls piles outside the envelope in world units before any pixel
                                // conversion.
                                boolean bCan = envelope.Contains(curValue);
                                if (bCan) {
                                    //桩径 PileDiameter
                                    PointF pf = Transform.WorldtoMap(pile.getDesignY(), pile.getDesignX(), this);
                                    // A diameter of 600 gives 0.3 world units, drawn as 0.3 /
                                    // 0.163 ≈ 1.84 px at pixelSize 0.163; a zero diameter falls
                                    // back to 0.5.
                                    radius = pile.getPileDiameter() / 2000f;
                                    if (radius == 0) {
                                        radius = 0.5f;
                                    }
                                    // Drops piles that land left of or above the bitmap; piles
                                    // past the right or bottom edge are still drawn and clipped by
                                    // the canvas.
                                    if (pf.x >= 0 && pf.y >= 0) {
                                        // The selection is matched by UUID and drawn green with a
                                        // cross reaching twice the radius on each side, in
                                        // whatever style the paint last had.
                                        if (mSelectedPile != null && pile.getUUID().equals(mSelectedPile.getUUID())) {
                                            curPaint.setColor(Color.GREEN);
                                            canvas.drawCircle(pf.x, pf.y, radius / pixelSize, curPaint);
                                            canvas.drawLine(pf.x - radius / pixelSize * 2, pf.y, pf.x + radius / pixelSize * 2, pf.y, curPaint);
                                            canvas.drawLine(pf.x, pf.y - radius / pixelSize * 2, pf.x, pf.y + radius / pixelSize * 2, curPaint);
                                        } else {

                                            // Finished piles are filled; with getDisplay() false
                                            // their colour grades CpLength against the standard,
                                            // otherwise finishColor is used.
                                            if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                                                int cpsColor = finishColor;
                                                boolean isHorizontal = ConfigUtil.getInstance().getDisplay();
                                                if(!isHorizontal){
                                                    float encoderTarget = ConfigUtil.getInstance().getEncoderTargetH();
                                                    float encoderBase = ConfigUtil.getInstance().getEncoderBaseH();
                                                    // Example: target 12 and base 2 give standard 10. A
                                                    // CpLength of 10.4 leaves 0.4, above a max of 0.3,
                                                    // so maxColor; 9.8 leaves -0.2, which with min -0.3
                                                    // gives targetColor.
                                                    float standard = Math.abs(encoderTarget - encoderBase);
                                                    float max = ConfigUtil.getInstance().getMaxStandard();
                                                    double min = ConfigUtil.getInstance().getMinStandard();
                                                    float value = pile.getCpLength() - standard;
                                                    if(value > max){
                                                        cpsColor = maxColor;
                                                    }else if(value < min){
                                                        cpsColor = minColor;
                                                    }else {
                                                        cpsColor = targetColor;
                                                    }
                                                }
                                                curPaint.setStyle(Paint.Style.FILL);
                                                curPaint.setColor(cpsColor);
                                            } else if (pile.getIsStatus() == PileStateEnum.ISFIRST.getMode()) {
                                                //第一根桩显示为空心
                                                curPaint.setStyle(Paint.Style.STROKE);
                                                curPaint.setColor(tipColor);
                                            } else if (pile.getIsStatus() == PileStateEnum.UNFIRST.getMode()) {
                                                curPaint.setStyle(Paint.Style.FILL);
                                                curPaint.setColor(finishColor);
                                            } else {
                                                // Any other status only switches to blue and keeps
                                                // the style left by the previous pile.
                                                curPaint.setColor(Color.BLUE);
                                            }

                                            canvas.drawCircle(pf.x, pf.y, radius / pixelSize, curPaint);
                                        }

                                        // Label size follows the drawn radius through
                                        // ScreenConvertUtils.px2sp; the name is centred
                                        // horizontally on the pile with its baseline at the pile
                                        // centre.
                                        int PX = ScreenConvertUtils.px2sp(radius / pixelSize);
                                        textPaint.setTextSize(PX);
                                        textPaint.setColor(tipColor);
                                        //非全屏时绘制桩名称
                                        if (!SysOperator.isFull) {
                                            String drawText = pile.getPileName();
                                            canvas.drawText(drawText, pf.x, pf.y, textPaint);
                                        }
                                        // Recorded only after both the envelope check and the
                                        // pixel check have passed.
                                        showPiles.add(pile);
                                    }
                                }
                            }
                        }
                    }
                }
                //绘制道路；
                drawRoad(canvas);
                drawDem(canvas);
                // In BeiDou mode the figure sits at carPoint, but it is shown only while curPoint
                // is on the bitmap. It receives world-unit offsets from leftTop, Y flipped, plus
                // pixelSize and the stored heading.
                if (SysOperator.isBeiDou) {

                    if (curPixel.x > 0 && curPixel.x < bmp.getWidth() &&
                            curPixel.y > 0 && curPixel.y < bmp.getHeight()) {
                        mMachineCar.drawRollingCar(canvas,
                                carPoint.getX() - tmpLeftTop.getX(),
                                tmpLeftTop.getY() - carPoint.getY(),
                                mDegrees, pixelSize);


                        //大屏 画圆
                        if (SysOperator.isFull) {
                            PointF pf = Transform.WorldtoMap(curPoint.getX(), curPoint.getY(), this);
                            curPaint.setStrokeWidth(2);
                            curPaint.setAntiAlias(true);
                            curPaint.setStyle(Paint.Style.STROKE);
                            // Dashes of 4 px on and 4 px off; the effect stays on curPaint until
                            // the pile loop of the next pass clears it.
                            DashPathEffect effect = new DashPathEffect(new float[]{4, 4}, 0);
                            curPaint.setPathEffect(effect);
                            curPaint.setColor(Color.BLUE);

                            float configRadius = ConfigUtil.getInstance().getHammerRadius();
                            // The configured radius is truncated to thousandths and halved: 1.2
                            // gives 1200 and a radius of 0.6. A value below 0.001 truncates to 0
                            // and falls back to the configured value itself.
                            int diameter = (int) (1000 * configRadius);
                            float hammerRadius = diameter / 2000f;
                            if (hammerRadius == 0) {
                                hammerRadius = configRadius;
                            }

                            canvas.drawCircle(pf.x, pf.y, hammerRadius / pixelSize, curPaint);
                        }
                    }
                } else {
                    // Outside BeiDou mode the figure sits on the selected pile at its swapped
                    // design coordinates and is skipped when nothing is selected or curPoint is
                    // off the bitmap.
                    if (mSelectedPile != null && curPixel.x > 0 && curPixel.x < bmp.getWidth() &&
                            curPixel.y > 0 && curPixel.y < bmp.getHeight()) {
                        mMachineCar.drawRollingCar(canvas,
                                mSelectedPile.getDesignY() - tmpLeftTop.getX(),
                                tmpLeftTop.getY() - mSelectedPile.getDesignX(),
                                0 + (float) Math.random(),
                                pixelSize);
                    }
                }

                // A selection the source no longer lists is dropped and reported to the callback
                // as null; this membership test uses equals, whereas drawing matches by UUID.
                List<PilePointModel> zonePiles = dataSource.getPilesInZone();
                if (mSelectedPile != null) {

                    if (zonePiles.contains(mSelectedPile)) {


                        // Guide line from curPoint to the selected pile in unFinishColor, drawn in
                        // BeiDou mode only.
                        if (SysOperator.isBeiDou) {
                            PointF start = Transform.WorldtoMap(curPoint.getX(), curPoint.getY(), this);

                            PointF end = Transform.WorldtoMap(mSelectedPile.getDesignY(), mSelectedPile.getDesignX(), this);

                            guidePaint.setColor(unFinishColor);

                            canvas.drawLine(start.x, start.y, end.x, end.y, guidePaint);
                        }
                    } else {
                        mSelectedPile = null;
                        if (callBack != null) {
                            callBack.selected(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set together by setBackColor: tipColor labels names and outlines first piles, finishColor
     * also fills UNFIRST piles, unFinishColor draws the guide line.
     */
    private int backgroundColor = Color.WHITE;
    private int tipColor = Color.BLACK;
    private int finishColor = Color.GREEN;
    private int unFinishColor = Color.RED;

    /**
     * Builds three polylines in list order: left edge from (Ly, Lx), right edge from (Ry, Rx) and
     * centre line from (Cy, Cx), each swapped to map X/Y and turned into whole pixels. Each
     * record's mileage label is written at its centre point. Any exception is logged and ends road
     * drawing for this pass.
     */
    private void drawRoad(Canvas canvas) {
        try {
            Point2D tempLeft = this.getLeftTop().clone();
            List<RoadModel> cadData = dataSource.getRoadModels();
            if (cadData.size() != 0) {
                Path leftPath = new Path();      //左边线
                leftPath.incReserve(cadData.size());
                Path rightPath = new Path();      //右边线
                rightPath.incReserve(cadData.size());
                Path centerPath = new Path();      //中线   CY CX
                centerPath.incReserve(cadData.size());
                RoadModel curRoad;

                // Labels are 3 world units tall in pixels, e.g. 3 / 0.163 ≈ 18.4 px before px2sp.
                int PX = ScreenConvertUtils.px2sp(3 / pixelSize);
                textPaint.setTextSize(PX);
                textPaint.setColor(Color.BLACK);

                for (int i = 0; i < cadData.size(); i++) {           //里程
                    curRoad = cadData.get(i);
                    // The int cast truncates toward zero, so vertices may shift by up to a pixel.
                    int ptx = (int) ((curRoad.getLy() - tempLeft.X) / pixelSize);

                    int pty = (int) ((tempLeft.Y - curRoad.getLx()) / pixelSize);

                    int RXpt = (int) ((curRoad.getRy() - tempLeft.X) / pixelSize);

                    int RYpt = (int) ((tempLeft.Y - curRoad.getRx()) / pixelSize);

                    int CXpt = (int) ((curRoad.getCy() - tempLeft.X) / pixelSize);

                    int CYpt = (int) ((tempLeft.Y - curRoad.getCx()) / pixelSize);

                    canvas.drawText(curRoad.getMile(), CXpt, CYpt, textPaint);

                    // The first record starts every path and later records extend it, so a single
                    // record draws no segments.
                    if (i == 0) {
                        leftPath.moveTo(ptx, pty);
                        rightPath.moveTo(RXpt, RYpt);
                        centerPath.moveTo(CXpt, CYpt);
                    } else {
                        leftPath.lineTo(ptx, pty);
                        rightPath.lineTo(RXpt, RYpt);
                        centerPath.lineTo(CXpt, CYpt);
                    }
                }
                // regionPaint is shared with drawDem, so every property used here is set again
                // before drawing.
                regionPaint.setColor(Color.BLACK);
                regionPaint.setStyle(Paint.Style.STROKE);
                regionPaint.setStrokeWidth(1);
                regionPaint.setPathEffect(null);

                canvas.drawPath(leftPath, regionPaint);
                canvas.drawPath(rightPath, regionPaint);
                canvas.drawPath(centerPath, regionPaint);

                leftPath.reset();
                rightPath.reset();
                centerPath.reset();
            }
        } catch (
                Exception ex) {
            Log.e(TAG, "drawRoad:" + ex.getMessage());
        }

    }

    /**
     * Draws each list in the DEM map as its own polyline of (E, N) points, stroke width 3,
     * coloured by its first point and black when the list is empty. ConcurrentHashMap gives no
     * value order, so which line overlaps which can vary between passes. Exceptions are logged and
     * end DEM drawing for the pass.
     */
    private void drawDem(Canvas canvas) {
        try {
            Point2D tempLeft = this.getLeftTop().clone();

            List<DemModel> curData;
            ConcurrentHashMap<String, List<DemModel>> demData = dataSource.getDemModels();
            if (demData.size() != 0) {
                DemModel cadPoint;
                for (Iterator<List<DemModel>> iterator = demData.values().iterator(); iterator.hasNext(); ) {
                    Path leftPath = new Path();
                    curData = iterator.next();
                    leftPath.incReserve(curData.size());

                    int colorValue = Color.BLACK;
                    for (int i = 0; i < curData.size(); i++) {
                        cadPoint = curData.get(i);
                        int CXpt = (int) ((cadPoint.getE() - tempLeft.X) / pixelSize);

                        int CYpt = (int) ((tempLeft.Y - cadPoint.getN()) / pixelSize);

                        if (i == 0) {
                            leftPath.moveTo(CXpt, CYpt);
                            colorValue = cadPoint.getColorValue();
                        } else {
                            leftPath.lineTo(CXpt, CYpt);
                        }
                    }
                    regionPaint.setColor(colorValue);
                    regionPaint.setStyle(Paint.Style.STROKE);
                    regionPaint.setStrokeWidth(3);
                    regionPaint.setPathEffect(null);

                    canvas.drawPath(leftPath, regionPaint);

                    leftPath.reset();

                }
            }
        } catch (
                Exception ex) {
            Log.e(TAG, "drawDem:" + ex.getMessage());
        }
    }

    /**
     * Clones this map.
     */
    @Override
    public final Map clone() {
        // Starts from the default size, then copies colours, centre, a new Matrix from the
        // transform, zoom limits, aspect ratio and size. The centre Point2D object is shared; data
        // source, selection, figure, points and callback are not copied. Limits are set before
        // setZoom, which runs last to recompute pixelSize and leftTop for the copied size.
        Map tempVar = new Map();
        tempVar.setBackColor(backgroundColor, tipColor, finishColor, unFinishColor);
        tempVar.setLocation(this.getCenter());
        tempVar.setMapTransform(new Matrix(this.getMapTransform()));

        tempVar.setMaximumZoom(this.getMaximumZoom());
        tempVar.setMinimumZoom(this.getMinimumZoom());
        tempVar.setPixelAspectRatio(this.getPixelAspectRatio());
        tempVar.setSize(this.getSize());
        tempVar.setZoom(this.getZoom(), false);
        return tempVar;
    }

    /**
     * Uses the box width as the visible width and widens further when the box is taller than the
     * current envelope: a 50 × 200 box against an envelope 139 high gives 50 × 200 / 139 ≈ 71.9.
     * Unlike setZoom this ignores the limits; it then recentres on the centroid. A null box does
     * nothing.
     */
    public final void ZoomToBox(BoundingBox bbox) {
        if (bbox != null) {
            this.zoom = bbox.getWidth();
            if (this.getEnvelope().getHeight() < bbox.getHeight()) {
                this.zoom *= bbox.getHeight() / this.getEnvelope().getHeight();
            }
            this.pixelSize = (float) (zoom / size.getWidth());
            this.setLocation(bbox.GetCentenid());
        }
    }


    /**
     * Converts through Transform.WorldtoMap, then applies mapTransform when asked and when it is
     * not the identity, holding the transform object's monitor while it reads it.
     */
    public final PointF WorldToImage(Point2D p, boolean careAboutMapTransform) {
        PointF pTmp = Transform.WorldtoMap(p, this);
        synchronized (this.getMapTransform()) {
            if (careAboutMapTransform && !this.getMapTransform().isIdentity()) {
                PointF[] pts = new PointF[]{pTmp};
                float[] fpts = new float[pts.length * 2];
                for (int i = 0; i < pts.length; i++) {
                    fpts[i * 2] = pts[i].x;
                    fpts[(i * 2) + 1] = pts[i].y;
                }

                this.getMapTransform().mapPoints(fpts);
                pTmp = new PointF(fpts[0], fpts[1]);
            }

            return pTmp;
        }
    }

    public final PointF WorldToImage(Point2D p) {
        return WorldToImage(p, false);
    }

    public final Point2D ImageToWorld(PointF p) {
        return ImageToWorld(p, false);
    }

    /**
     * Reverse of WorldToImage: the cached inverse undoes mapTransform before Transform.MapToWorld.
     * This direction takes no lock.
     */
    public final Point2D ImageToWorld(PointF p, boolean careAboutMapTransform) {
        if (careAboutMapTransform && !this.getMapTransform().isIdentity()) {
            PointF[] pts = new PointF[]{p};
            float[] fpts = new float[pts.length * 2];
            for (int i = 0; i < pts.length; i++) {
                fpts[i * 2] = pts[i].x;
                fpts[(i * 2) + 1] = pts[i].y;
            }
            mapTransformInverted.mapPoints(fpts);
            p = new PointF(fpts[0], fpts[1]);
        }
        return Transform.MapToWorld(p, this);
    }


    /**
     * The envelope spans zoom across and getMapHeight up and down around the centre. Centre (0,
     * 0), zoom 100 and Size(613, 853) give (-50, -69.58) to (50, 69.58). getMapHeight includes the
     * aspect ratio, which the leftTop calculations leave out.
     */
    private void TellMapEnvelopeChange() {
        double h = getMapHeight();
        Point2D ll = new Point2D(center.getX() - (zoom * 0.5), center.getY() - (h * 0.5));
        Point2D ur = new Point2D(center.getX() + (zoom * 0.5), center.getY() + (h * 0.5));
        this.envelope = new BoundingBox(ll, ur);
    }

    private BoundingBox envelope;
    /**
     * World coordinate of the bitmap's top-left pixel.
     */
    private Point2D leftTop;

    public final BoundingBox getEnvelope() {
        return envelope;
    }

    /**
     * These six boxes take their X extent from getMapHeight and their Y extent from getZoom, and
     * each is cut at the centre. Centre (0, 0), zoom 100 and map height 139.15 make this one (0,
     * -50) to (69.58, 50). A NaN height gives an all-zero box.
     */
    public final BoundingBox getEnvelopeTop() {
        if (Double.isNaN(getMapHeight())) {
            return new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D ll = new Point2D(getCenter().getX(), getCenter().getY() - (getZoom() * 0.5));
            Point2D ur = new Point2D(getCenter().getX() + (getMapHeight() * 0.5), getCenter().getY() + (getZoom() * 0.5));
            return new BoundingBox(ll, ur);
        }
    }

    /**
     * Mirror of getEnvelopeTop: X from the centre minus half the map height up to the centre, with
     * the same Y span.
     */
    public final BoundingBox getEnvelopeLow() {
        if (Double.isNaN(getMapHeight())) {
            return new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D ll = new Point2D(getCenter().getX() - (getMapHeight() * 0.5), getCenter().getY() - (getZoom() * 0.5));
            Point2D ur = new Point2D(getCenter().getX(), getCenter().getY() + (getZoom() * 0.5));
            return new BoundingBox(ll, ur);
        }
    }

    /**
     * X from the centre to half the map height above it, Y from half the zoom below the centre up
     * to the centre.
     */
    public final BoundingBox getEnvelopeTopLeft() {
        if (Double.isNaN(getMapHeight())) {
            return new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D ll = new Point2D(getCenter().getX(), getCenter().getY() - (getZoom() * 0.5));
            Point2D ur = new Point2D(getCenter().getX() + (getMapHeight() * 0.5), getCenter().getY());
            return new BoundingBox(ll, ur);
        }

    }

    /**
     * X from the centre to half the map height above it, Y from the centre to half the zoom above
     * it.
     */
    public final BoundingBox getEnvelopeTopRight() {
        if (Double.isNaN(getMapHeight())) {
            return new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D ll = new Point2D(getCenter().getX(), getCenter().getY());
            Point2D ur = new Point2D(getCenter().getX() + (getMapHeight() * 0.5), getCenter().getY() + (getZoom() * 0.5));
            return new BoundingBox(ll, ur);
        }
    }

    /**
     * X from half the map height below the centre up to the centre, Y from the centre to half the
     * zoom above it.
     */
    public final BoundingBox getEnvelopeLowRight() {
        if (Double.isNaN(getMapHeight())) {
            return new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D ll = new Point2D(getCenter().getX() - (getMapHeight() * 0.5), getCenter().getY());
            Point2D ur = new Point2D(getCenter().getX(), getCenter().getY() + (getZoom() * 0.5));
            return new BoundingBox(ll, ur);
        }
    }

    /**
     * Both X and Y run from half an extent below the centre up to the centre itself.
     */
    public final BoundingBox getEnvelopeLowLeft() {
        if (Double.isNaN(getMapHeight())) {
            return new BoundingBox(0, 0, 0, 0);
        } else {
            Point2D ll = new Point2D(getCenter().getX() - (getMapHeight() * 0.5), getCenter().getY() - (getZoom() * 0.5));
            Point2D ur = new Point2D(getCenter().getX(), getCenter().getY());
            return new BoundingBox(ll, ur);
        }
    }


    /**
     * An extra image transform that WorldToImage and ImageToWorld apply only when asked;
     * setMapTransform keeps its inverse in step.
     */
    private Matrix mapTransform = new Matrix();
    private Matrix mapTransformInverted;

    public final Matrix getMapTransform() {
        return mapTransform;
    }

    /**
     * Keeps the caller's matrix itself. A non-identity value gets its inverse built in a new
     * matrix, which stays the identity if Matrix.invert finds no inverse. An identity value resets
     * the cached inverse in place.
     */
    public final void setMapTransform(Matrix value) {
        mapTransform = value;
        if (!mapTransform.isIdentity()) {
            mapTransformInverted = new Matrix(value);
            Matrix invert = new Matrix();
            mapTransformInverted.invert(invert);
            mapTransformInverted = invert;
        } else {
            mapTransformInverted.reset();
        }
    }

    /**
     * Only raises bMapChanged; nothing is redrawn until draw is called again.
     */
    public final void setBackColor(int backColor, int tipColor, int finishPile, int unFinishPile) {
        this.backgroundColor = backColor;
        this.tipColor = tipColor;
        this.finishColor = finishPile;
        this.unFinishColor = unFinishPile;
        TellMapViewOnChange();
    }

    private void TellMapViewOnChange() {
        bMapChanged = true;
    }

    public final Point2D getCenter() {
        return center;
    }

    private Point2D center;

    public final Point2D getLeftTop() {
        return leftTop;
    }


    /**
     * Honoured only in BeiDou mode; otherwise the call is ignored and setLocation is the way to
     * move the view.
     */
    public void setCenter(final Point2D value) {
        if (SysOperator.isBeiDou) {
            this.center = value;
            double h = this.zoom * this.size.getHeight() / (double) this.size.getWidth();
            double left = this.center.getX() - this.zoom * 0.5;
            double top = this.center.getY() + h * 0.5;
            this.leftTop = new Point2D(left, top);
            TellMapViewOnChange();
            TellMapEnvelopeChange();
        }
    }

    /**
     * Keeps the given object as centre and derives leftTop from zoom and the pixel shape. Zoom 100
     * on Size(613, 853) gives a visible height of 139.15, so centre (0, 0) puts leftTop at (-50,
     * 69.58); world Y grows upward, hence the plus.
     */
    public void setLocation(Point2D point2d) {
        this.center = point2d;
        double h = this.zoom * this.size.getHeight() / (double) this.size.getWidth();
        double left = this.center.getX() - this.zoom * 0.5;
        double top = this.center.getY() + h * 0.5;
        this.leftTop = new Point2D(left, top);
        TellMapViewOnChange();
        TellMapEnvelopeChange();
    }

    /**
     * Outside BeiDou mode every call rewrites curPoint, and a null interval id on either side
     * counts as a mismatch. Without a data source the old value is kept. In BeiDou mode it returns
     * what nearRegon or a recentre last stored.
     */
    public Point2D getCurPoint() {
        if (!SysOperator.isBeiDou) {
            // 手动模式：选中桩位与当前工点一致时取选中桩位，否则取数据源中心点
            if (mSelectedPile != null) {
                String centerIntervalId = mSelectedPile.getSiteIntervalId();
                String siteIntervalId = SysOperator.getSiteIntervalId();
                if (centerIntervalId != null && siteIntervalId != null) {
                    if (centerIntervalId.equals(siteIntervalId)) {
                        Point2D point = new Point2D();
                        point.setX(mSelectedPile.getDesignY());
                        point.setY(mSelectedPile.getDesignX());
                        this.curPoint = point;
                    } else {
                        if (dataSource != null) {
                            this.curPoint = dataSource.getCenter();
                        }
                    }
                } else {
                    if (dataSource != null) {
                        this.curPoint = dataSource.getCenter();
                    }
                }
            } else {
                if (dataSource != null) {
                    this.curPoint = dataSource.getCenter();
                }
            }
        }
        return curPoint;
    }

    /**
     * Recentres the view and curPoint in either mode, unlike setSelectedPile and setDataSource;
     * without a data source nothing changes.
     */
    public void changePileShowMode() {
        if (dataSource != null) {
            Point2D center = new Point2D();
            // 未选中桩位时取数据源中心点
            if (mSelectedPile == null) {
                center = dataSource.getCenter();
            } else {
                // 设计坐标 X/Y 与地图坐标对调
                center.setX(mSelectedPile.getDesignY());
                center.setY(mSelectedPile.getDesignX());
            }
            setCurPoint(center);
            setLocation(center);
        }
    }

    /**
     * Visible world width across the bitmap; pixelSize, leftTop and the envelope all derive from
     * it.
     */
    private double zoom = R_LEN;

    public final double getZoom() {
        return zoom;
    }

    /**
     * A NaN current zoom blocks every change. Otherwise the value is clamped unless unclamped is
     * set: with limits 20 and 100, 150 becomes 100 and 5 becomes 20. pixelSize is then recomputed,
     * and setLocation refreshes leftTop and the envelope around the unchanged centre.
     */
    public final void setZoom(double value, boolean unclamped) {
        if (!Double.isNaN(zoom)) {
            if (unclamped) {
                zoom = value;
            } else if (value < minimumZoom) {
                zoom = minimumZoom;
            } else if (value > maximumZoom) {
                zoom = maximumZoom;
            } else {
                zoom = value;
            }
            this.pixelSize = (float) (zoom / size.getWidth());     //像素大小
            setLocation(center);
        }
    }

    /**
     * World units per pixel horizontally; the constructor's setZoom overwrites this start value.
     */
    private float pixelSize = 0.05f;            //像素大小

    public final float getPixelSize() {
        return pixelSize;
    }

    public final double getPixelWidth() {
        return this.pixelSize;
    }


    /**
     * Vertical world units per pixel; equals pixelSize at the default ratio of 1.
     */
    public final double getPixelHeight() {
        return this.pixelSize * pixelAspectRatio;
    }

    private double pixelAspectRatio = 1D;

    public final double getPixelAspectRatio() {
        return pixelAspectRatio;
    }

    public final void setPixelAspectRatio(double value) {
        if (value <= 0D) {
            throw new IllegalArgumentException("Invalid Pixel Aspect Ratio");
        }
        pixelAspectRatio = value;
    }

    /**
     * Visible world height, e.g. 100 × 853 / 613 ≈ 139.15 at ratio 1.
     */
    public final double getMapHeight() {
        return (getZoom() * getSize().getHeight() / (double) getSize().getWidth()) * getPixelAspectRatio();
    }

    private Size size = new Size(100, 100);

    public final Size getSize() {
        return size;
    }

    /**
     * Logs each call at error level. It recomputes leftTop and the envelope for the new shape but
     * leaves pixelSize at the old width's value, and it reads center, so center must already be
     * set.
     */
    public final void setSize(Size value) {
        Log.e(TAG, "Width:" + value.getWidth() + " Height:" + value.getHeight());

        size = value;
        double h = this.zoom * this.size.getHeight() / (double) this.size.getWidth();// h 为地图可视高度
        double left = this.center.getX() - this.zoom * 0.5;
        double top = this.center.getY() + h * 0.5;
        this.leftTop = new Point2D(left, top);
        TellMapEnvelopeChange();
        TellMapViewOnChange();
    }

    /**
     * Passing the current zoom back through setZoom recomputes pixelSize for the new width and
     * re-clamps the zoom.
     */
    public void reSize(Size size_) {
        setSize(size_);
        setZoom(zoom, false);
    }

    private double minimumZoom = 20;

    /**
     * Minimum zoom level. When setting this property the current zoom level of the
     * map is maintained.
     */
    public double getMinimumZoom() {
        return minimumZoom;
    }

    /**
     * Accepts 0 or more; the current zoom is only re-clamped on the next setZoom call.
     */
    public void setMinimumZoom(double value) {
        if (value < 0D) {
            throw new IllegalArgumentException("Minimum zoom must be 0 or more");
        }
        minimumZoom = value;
    }

    private double maximumZoom = 100;

    public double getMaximumZoom() {
        return maximumZoom;
    }

    /**
     * Must be positive; like the minimum, it only affects later setZoom calls.
     */
    public final void setMaximumZoom(double value) {
        if (value <= 0D) {
            throw new IllegalArgumentException("Maximum zoom must larger than 0");
        }
        maximumZoom = value;
    }
}
