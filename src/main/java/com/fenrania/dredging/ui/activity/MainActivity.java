package com.fenrania.dredging.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrania.dredging.R;
import com.fenrania.dredging.app.ActivityManager;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyAutoHook;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.strategy.StrategyObserve;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.bus.track.map.Map;
import com.tj.cn.baseframework.bus.track.map.Size;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.Calendar;
import java.util.List;

/**
 * 主作业界面：当前分区的桩位图（夯锤点位与朝向随定位移动）、选中桩、作业消息、
 * 每击的锤击数/落距/夯沉量/夯击能，以及收锤后的单桩报告。标题栏“设置”打开标定设置。
 */
public class MainActivity extends TitledActivity implements StrategyObserve, MapViewCallBack, View.OnClickListener {
    private static final String TAG = "MainActivity";
    private static final String NONE = "-";

    private ImageView ivMap;
    private TextView tvSelected;
    private TextView tvPileName;
    private TextView tvCount;
    private TextView tvDrop;
    private TextView tvPenetration;
    private TextView tvEnergy;
    private TextView tvLift;
    private TextView tvReport;
    private TextView tvMessage;

    private Map map;
    private Bitmap bitmap;
    private IDataSource dataSource;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (bitmap != null) {
                map.draw(bitmap);
                ivMap.invalidate();
            }
        }
    };

    /**
     * Hammer positions arrive on the board's thread; the map is only touched on the UI thread.
     */
    private final MouldObserver rig = new MouldObserver() {
        @Override
        public void mouldTrackNotify(final MouldTrack track) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // MouldX is north and MouldY east; the map's X is east and its Y north.
                    Point2D point = new Point2D(track.getMouldY(), track.getMouldX());
                    map.setCarPoint(point);
                    map.setDegrees(track.getAngle());
                    map.nearRegon(point);
                    // The view stays put while the rig is on it and jumps to the rig when it leaves.
                    if (!map.contains(point)) {
                        map.setCenter(point);
                    }
                    redraw.run();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, getString(R.string.str_main_title), true, false);
        findViewById(R.id.tv_setting).setOnClickListener(this);

        ivMap = (ImageView) findViewById(R.id.iv_map);
        tvSelected = (TextView) findViewById(R.id.tv_selected);
        tvPileName = (TextView) findViewById(R.id.tv_pile_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDrop = (TextView) findViewById(R.id.tv_drop);
        tvPenetration = (TextView) findViewById(R.id.tv_penetration);
        tvEnergy = (TextView) findViewById(R.id.tv_energy);
        tvLift = (TextView) findViewById(R.id.tv_lift);
        tvReport = (TextView) findViewById(R.id.tv_report);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        selected(null);
        clearDisplay();

        // The rig follows the GNSS position, which is the map's BeiDou mode.
        SysOperator.isBeiDou = true;
        dataSource = CanBus.Instance().getStrategy().getDataSource();
        // Roads and ground lines load in the background; the next redraw shows them.
        dataSource.asynLoadCADData();
        map = new Map();
        // A light ground colour sets the map apart from the white screen; piles keep their colours.
        map.setBackColor(Color.parseColor("#FFF3EFE4"), Color.BLACK, Color.GREEN, Color.RED);
        map.setCallBack(this);
        map.setDataSource(dataSource);
        // BeiDou mode does not centre on the data source by itself.
        map.setLocation(dataSource.getCenter());
        ivMap.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int height = bottom - top;
                if (width > 0 && height > 0
                        && (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    map.reSize(new Size(width, height));
                    ivMap.setImageBitmap(bitmap);
                    // Drawn after this layout pass.
                    ivMap.post(redraw);
                }
            }
        });
        ivMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The bitmap has the view's size, so view pixels are image pixels.
                    Point2D world = map.ImageToWorld(new PointF(event.getX(), event.getY()));
                    select(dataSource.searchNearest(world.getY(), world.getX()));
                }
                return true;
            }
        });

        CanBus.Instance().getStrategy().getStrategy().bindObserver(TAG, this);
        CanBus.Instance().getMould().getMould().bindSubject(TAG, rig);
    }

    @Override
    protected void onDestroy() {
        CanBus.Instance().getMould().getMould().unBindSubject(TAG);
        CanBus.Instance().getStrategy().getStrategy().unBindObserver(TAG);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                startActivity(new Intent(this, CalibrationActivity.class));
                break;
        }
    }

    /**
     * Makes the pile the work service's current pile (through the data source) and shows it.
     */
    private void select(PilePointModel pile) {
        map.setSelectedPile(pile);
        selected(pile);
        redraw.run();
    }

    private void show(final TextView view, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    private static String number(double value, String pattern) {
        return DecimalConvert.numberFormat(value, pattern);
    }

    /**
     * MapViewCallBack (null when the selected pile left the zone) and StrategyObserve.
     */
    @Override
    public void selected(PilePointModel pile) {
        show(tvSelected, getString(R.string.str_selected_pile, pile == null ? NONE : pile.getPileName()));
    }

    @Override
    public void notifyMsg(String msg) {
        show(tvMessage, msg);
    }

    /**
     * Starts blow counting on the pile: a process component with the types of the pile's zone,
     * continuing from the blows already stored for it, bound on the process node.
     */
    @Override
    public boolean openWork(PilePointModel pile) {
        PilingZoneModel zone = zoneOf(pile);
        List<PilingProcessModel> records = new PilingProcessDaoImpl().queryAll(new SqlParam.Builder("PilingProcessModel")
                .selection("UUID = ?", new String[]{pile.getUUID()}).orderBy("Timetemp").build());
        PilingProcessModel last = records.isEmpty() ? new PilingProcessModel() : records.get(records.size() - 1);
        // Rigs without a tension meter count blows from the encoder alone: the Hook assemblies.
        int machine = CanBus.Instance().getSsm().get("SSM_TENSION") == null ? 1 : 0;
        ProcessComponent component = new ProcessComponent(zone.getZoneType(), zone.getGfType(), pile,
                last.getHammerCount(), last.getDrillingHeight(), last.getOrderNumber(), zone.getPileType(),
                machine, pilesToday());
        CanBus.Instance().getProcess().bindDataSource(component, new RegistryCallBack() {
            @Override
            public void onSuccess(String msg) {
                notifyMsg(msg);
            }

            @Override
            public void onError(String errorMsg) {
                notifyMsg(errorMsg);
            }
        });
        show(tvReport, "");
        working(pile.getPileName(), last.getHammerCount(), last.getDrillingHeight(), last.getPenetration(),
                last.getTampingEnergy());
        return true;
    }

    /**
     * The pile's zone row; a pile whose zone is not stored gets the default types (0).
     */
    private static PilingZoneModel zoneOf(PilePointModel pile) {
        final PilingZoneModel zone = new PilingZoneModel();
        new PilingZoneDaoImpl().query(new SqlParam.Builder("PilingZoneModel")
                .selection("SiteIntervalId = ?", new String[]{pile.getSiteIntervalId()}).build(), new QueryCallback() {
            @Override
            protected void queryReal(CursorProxy cursor) {
                zone.fromDdCursor(cursor);
            }

            @Override
            protected void queryEmptyReal(String error) {
            }
        });
        return zone;
    }

    /**
     * Piles with blows stored since midnight: the day's pile number the Hook rig names new piles
     * from.
     */
    private static int pilesToday() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        QueryCallback piles = new QueryCallback() {
            @Override
            protected void queryReal(CursorProxy cursor) {
            }

            @Override
            protected void queryEmptyReal(String error) {
            }
        };
        new PilingProcessDaoImpl().rawQuery("SELECT DISTINCT UUID FROM PilingProcessModel WHERE Timetemp >= ?",
                new String[]{String.valueOf(midnight.getTimeInMillis())}, piles);
        return piles.count();
    }

    /**
     * Ends blow counting on the pile: its report (from the stored blows) is shown and handed to the
     * platform, and the process component is unbound. Not for AssemblyAutoHook, which sends its own
     * result after each blow.
     */
    @Override
    public boolean closeWork(PilePointModel pile) {
        ProcessNode process = CanBus.Instance().getProcess();
        ProcessComponent component = process.getProcessComponent();
        ReportModel report = component.getReport(pile);
        process.unBindDataSource(null);
        if (!(component.getAssembly() instanceof AssemblyAutoHook)) {
            CanBus.Instance().getIot().getIotComponent().uploadResult(report, pile, null);
        }
        show(tvReport, getString(R.string.str_report, pile.getPileName(), report.getAllHammer(),
                number(report.getDisplacement(), "0.00"), number(report.getAvgPenetration(), "0.000"),
                number(report.getTampingEnergy(), "0.0"), report.getSinkaTime() / 1000));
        return true;
    }

    /**
     * Searching for a pile in auto mode: the pile nearest to the hammer becomes the current one.
     */
    @Override
    public void isHaveWorking(MouldTrack track) {
        if (SysOperator.isAuto) {
            final PilePointModel nearest = dataSource.searchNearest(track.getMouldX(), track.getMouldY());
            if (nearest != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        select(nearest);
                    }
                });
            }
        }
    }

    /**
     * One counted blow: pile, blow count, drop height, penetration and energy.
     */
    @Override
    public void working(String pileName, int hammerCount, float drillingHeight, float penetration, float tampingEnergy) {
        show(tvPileName, getString(R.string.str_pile_name, pileName));
        show(tvCount, getString(R.string.str_count, String.valueOf(hammerCount)));
        show(tvDrop, getString(R.string.str_drop, number(drillingHeight, "0.00")));
        show(tvPenetration, getString(R.string.str_penetration, number(penetration, "0.000")));
        show(tvEnergy, getString(R.string.str_energy, number(tampingEnergy, "0.0")));
    }

    /**
     * The live lift height while the hammer is worked.
     */
    @Override
    public void display(float drillHeight, float currentH, int isUp) {
        show(tvLift, getString(R.string.str_lift, number(drillHeight, "0.00")));
    }

    @Override
    public void clearDisplay() {
        show(tvPileName, getString(R.string.str_pile_name, NONE));
        show(tvCount, getString(R.string.str_count, NONE));
        show(tvDrop, getString(R.string.str_drop, NONE));
        show(tvPenetration, getString(R.string.str_penetration, NONE));
        show(tvEnergy, getString(R.string.str_energy, NONE));
        show(tvLift, getString(R.string.str_lift, NONE));
    }
}
