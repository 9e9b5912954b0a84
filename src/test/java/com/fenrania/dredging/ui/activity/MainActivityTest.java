package com.fenrania.dredging.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrania.dredging.R;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.SysModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        SysOperator.isBeiDou = false;
    }

    /**
     * Logs in to a new site interval (the latest login is the current one) and returns its id.
     */
    public static String login() {
        SysModel sys = new SysModel();
        sys.setRandomCode(UUID.randomUUID().toString());
        sys.setSiteIntervalId(UUID.randomUUID().toString());
        sys.setLoginTime(System.currentTimeMillis());
        CanBus.Instance().getDb().getDb("DB_BASE").insertAll(new SqlParam.Builder("SysModel").build(),
                Strategy.REPLACE, Collections.singletonList(sys));
        return sys.getSiteIntervalId();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /**
     * Work opens on a pile of an auto-converging zone that already has three stored blows: the
     * bound process component is an auto one and the screen resumes at blow 3. Closing shows the
     * report of the stored blows and unbinds the component.
     */
    @Test
    public void openWorkBindsProcessForThePileAndCloseWorkShowsItsReport() {
        String interval = login();
        PilePointModel pile = Rig.pile(interval, "P3", 1000, 500);
        PilingZoneModel zone = new PilingZoneModel();
        zone.setSiteIntervalId(interval);
        zone.setGfType(1);
        List<PilingProcessModel> blows = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            PilingProcessModel blow = new PilingProcessModel();
            blow.setUUID(pile.getUUID());
            blow.setPileName("P3");
            blow.setHammerCount(i);
            blow.setOrderNumber(i);
            blow.setDrillingHeight(7 + i);
            blow.setPenetration(0.1f * i);
            blow.setTampingEnergy(196 * (7 + i));
            blow.setTimetemp(1000000L + 30000L * i);
            blows.add(blow);
        }
        DbComponent db = CanBus.Instance().getDb().getDb("DB_BASE");
        db.insertAll(new SqlParam.Builder("PilingZoneModel").build(), Strategy.REPLACE, Collections.singletonList(zone));
        db.insertAll(new SqlParam.Builder("PilingProcessModel").build(), Strategy.REPLACE, blows);
        CanBus.Instance().getStrategy().registerAuto();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.openWork(pile);
        ProcessComponent component = CanBus.Instance().getProcess().getProcessComponent();
        assertTrue(component.getAssembly().getClass().getSimpleName().startsWith("AssemblyAuto"));
        assertEquals(activity.getString(R.string.str_pile_name, "P3"), text(R.id.tv_pile_name));
        assertEquals(activity.getString(R.string.str_count, "3"), text(R.id.tv_count));
        assertEquals(activity.getString(R.string.str_drop, "10.00"), text(R.id.tv_drop));

        activity.closeWork(pile);
        assertNull(CanBus.Instance().getProcess().getProcessComponent());
        assertEquals(activity.getString(R.string.str_report, "P3", 3, "9.00", "0.250", "1960.0", 60L),
                text(R.id.tv_report));
    }

    private void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The map is centred on the zone (piles 30 m apart east-west); a tap selects the pile nearest
     * to it.
     */
    @Test
    public void tapOnTheMapSelectsTheNearestPile() {
        String interval = login();
        Rig.pile(interval, "W1", 1000, 500);
        Rig.pile(interval, "E1", 1000, 530);
        CanBus.Instance().getStrategy().registerAuto();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        View map = controller.get().findViewById(R.id.iv_map);

        tap(map, map.getWidth() * 0.3f, map.getHeight() / 2f);
        assertEquals(controller.get().getString(R.string.str_selected_pile, "W1"), text(R.id.tv_selected));
        tap(map, map.getWidth() * 0.7f, map.getHeight() * 0.4f);
        assertEquals(controller.get().getString(R.string.str_selected_pile, "E1"), text(R.id.tv_selected));
    }

    @Test
    public void settingsInTheTitleBarOpensTheCalibrationScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_setting).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), started.getComponent().getClassName());
    }
}
