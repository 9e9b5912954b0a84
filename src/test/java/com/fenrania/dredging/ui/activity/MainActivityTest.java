/*
 * Exercises MainActivity under Robolectric against the CanBus singleton's database. Each test
 * stores a login, piles and, as it needs, a zone, blows, roads or ground points, then calls
 * registerAuto and builds the activity. The tests cover opening and closing work on a pile, the
 * upload of the pile result to a local HTTP server set as the upload address, tap selection on the
 * map, the drawing of road and ground line, and the settings button. tearDown runs after every
 * test and uses controller, so each test must build an activity.
 */
package com.fenrania.dredging.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrania.dredging.R;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.iot.IotComponentTest;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyManually;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyManuallyHook;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.DemModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.baseframework.po.SysModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    /**
     * Destroys the activity through its whole lifecycle, clears the BeiDou flag and calls
     * Rig.restore, so that one test's state does not reach the next.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        SysOperator.isBeiDou = false;
        Rig.restore();
    }

    /**
     * Logs in to a new site interval (the latest login is the current one) and returns its id.
     */
    public static String login() {
        // Random code and interval id make each call a distinct login; the current time as login
        // time makes it the latest one.
        SysModel sys = new SysModel();
        sys.setRandomCode(UUID.randomUUID().toString());
        sys.setSiteIntervalId(UUID.randomUUID().toString());
        sys.setLoginTime(System.currentTimeMillis());
        // REPLACE means a row with the same key overwrites the stored one instead of failing.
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
        // GfType 1 is the zone setting under which the assertion below expects the bound assembly
        // to be an AssemblyAuto one.
        zone.setGfType(1);
        List<PilingProcessModel> blows = new ArrayList<>();
        // Blows 1 to 3 get heights 8, 9 and 10, penetrations 0.1, 0.2 and 0.3, energies 196 times
        // the height (1568, 1764, 1960) and timestamps 30000 ms apart.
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
        // registerAuto is called after the inserts, so the strategy can read the zone, pile and
        // blows just stored.
        CanBus.Instance().getStrategy().registerAuto();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Opening work must resume at the stored count of 3, with 10.00 as the drop, the height of
        // the last blow.
        activity.openWork(pile);
        ProcessComponent component = CanBus.Instance().getProcess().getProcessComponent();
        assertTrue(component.getAssembly().getClass().getSimpleName().startsWith("AssemblyAuto"));
        assertEquals(activity.getString(R.string.str_pile_name, "P3"), text(R.id.tv_pile_name));
        assertEquals(activity.getString(R.string.str_count, "3"), text(R.id.tv_count));
        assertEquals(activity.getString(R.string.str_drop, "10.00"), text(R.id.tv_drop));

        // After closing, the process component must be null. In the expected report, 9.00 equals
        // the mean of 8, 9 and 10, 1960.0 equals 196 × 10, and 60 is the 60000 ms from the first
        // to the last timestamp, in seconds.
        activity.closeWork(pile);
        assertNull(CanBus.Instance().getProcess().getProcessComponent());
        assertEquals(activity.getString(R.string.str_report, "P3", 3, "9.00", "0.250", "1960.0", 60L),
                text(R.id.tv_report));
    }

    /**
     * Opens and closes work on a pile without a zone (a manual one) with the rig's sensors opened,
     * the platform at a local server; returns the assembly that counted and checks that the pile's
     * result reached the platform once.
     */
    private Class<?> closeWorkPostsThePileResultOnce(Runnable openSensors) throws Exception {
        // The local platform puts each request it receives into this queue as its URL and its
        // body.
        BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(10);
        HttpServer platform = IotComponentTest.platform(requests);
        try {
            // The upload address is "host,port", here the loopback host and the port the server
            // was bound to.
            Rig.settings(ConfigUtil.UPLOAD_ADDRESS, "127.0.0.1," + platform.getAddress().getPort());
            // The sensors are opened after the upload address is set and before the pile is stored
            // and the activity built.
            openSensors.run();
            // No zone is stored for this interval, so the pile is worked as a manual one.
            PilePointModel pile = Rig.pile(login(), "U1", 1000, 500);
            CanBus.Instance().getStrategy().registerAuto();
            controller = Robolectric.buildActivity(MainActivity.class).setup();

            controller.get().openWork(pile);
            // The assembly class is read between openWork and closeWork, while the process
            // component is still bound.
            Class<?> assembly = CanBus.Instance().getProcess().getProcessComponent().getAssembly().getClass();
            controller.get().closeWork(pile);
            // The upload runs off the calling thread, so the test waits up to 5 s for it; a null
            // here would fail on request[0].
            String[] request = requests.poll(5, TimeUnit.SECONDS);
            assertEquals(ConfigUtil.getInstance().getUploadResultUrl(), request[0]);
            assertEquals("U1", new Gson().fromJson(request[1], ReqResultDataBean.class).getPileName());
            // A second poll that stays empty for 500 ms shows that the result was posted only
            // once.
            assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
            return assembly;
        } finally {
            // Stopping the server in a finally block frees its port even when an assertion fails.
            platform.stop(0);
        }
    }

    /**
     * With a tension meter (the AssemblyManually path), closing work on the pile sends its result
     * to the platform, once.
     */
    @Test
    public void closeWorkSendsThePileResultToThePlatform() throws Exception {
        assertEquals(AssemblyManually.class, closeWorkPostsThePileResultOnce(Rig::openSensors));
    }

    /**
     * Without a tension meter the manual zone's blows are counted by AssemblyManuallyHook, which
     * sends no result of its own: closing work sends it, once.
     */
    @Test
    public void closeWorkWithoutTensionMeterSendsThePileResultToThePlatform() throws Exception {
        assertEquals(AssemblyManuallyHook.class, closeWorkPostsThePileResultOnce(() -> {
            // Only an encoder, read from a file, is configured, so no tension meter is present;
            // the sensor node is opened again so that it picks up this setting.
            Rig.settings(ConfigUtil.ENCODER_ADDRESS, "encoder", ConfigUtil.ENCODER_TRANS, "File");
            CanBus.Instance().getSsm().open();
        }));
    }

    private void tap(View view, float x, float y) {
        // A down and an up event at the same point, both with time 0, form a single tap.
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

        // The piles are 30 m apart east-west on a map centred on the zone, so a point at 30 % of
        // the width lies nearer W1 and one at 70 % lies nearer E1.
        tap(map, map.getWidth() * 0.3f, map.getHeight() / 2f);
        assertEquals(controller.get().getString(R.string.str_selected_pile, "W1"), text(R.id.tv_selected));
        tap(map, map.getWidth() * 0.7f, map.getHeight() * 0.4f);
        assertEquals(controller.get().getString(R.string.str_selected_pile, "E1"), text(R.id.tv_selected));
    }

    /**
     * Rows (or columns) of the bitmap at least nine tenths of whose pixels pass the test.
     */
    private static int lines(Bitmap bitmap, boolean rows, IntPredicate test) {
        int lines = 0;
        // across is the number of pixels in one line. The test hits * 10 >= across * 9 keeps to
        // integers, e.g. a width of 100 needs at least 90 hits.
        int across = rows ? bitmap.getWidth() : bitmap.getHeight();
        for (int i = 0; i < (rows ? bitmap.getHeight() : bitmap.getWidth()); i++) {
            int hits = 0;
            for (int j = 0; j < across; j++) {
                hits += test.test(rows ? bitmap.getPixel(j, i) : bitmap.getPixel(i, j)) ? 1 : 0;
            }
            lines += hits * 10 >= across * 9 ? 1 : 0;
        }
        return lines;
    }

    /**
     * A road (its left, centre and right lines) runs east-west through the zone and a magenta
     * ground line north-south; the map shows both once they are loaded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapShowsTheStoredRoadAndGroundLine() throws Exception {
        String interval = login();
        Rig.pile(interval, "W1", 1000, 500);
        Rig.pile(interval, "E1", 1000, 530);
        List<RoadModel> roads = new ArrayList<>();
        List<DemModel> ground = new ArrayList<>();
        // The road keeps x at 985 to 995 while y runs from 0 to 2000. The ground line keeps E at
        // 515, between the piles' 500 and 530, while N runs from 0 to 2000, so both lines cross
        // the whole zone.
        for (int i = 0; i < 2; i++) {
            RoadModel road = new RoadModel();
            road.setMile("K10+" + (100 + i));
            road.setLx(985);
            road.setCx(990);
            road.setRx(995);
            road.setLy(i * 2000);
            road.setCy(i * 2000);
            road.setRy(i * 2000);
            roads.add(road);
            DemModel dem = new DemModel();
            dem.setName(interval);
            // Both ground points share the interval's name and group and take orders 0 and 1, the
            // two ends of one line.
            dem.setGroupValue(interval.hashCode());
            dem.setOrderValue(i);
            dem.setN(i * 2000);
            dem.setE(515);
            dem.setColorValue(Color.MAGENTA);
            ground.add(dem);
        }
        DbComponent db = CanBus.Instance().getDb().getDb("DB_BASE");
        db.insertAll(new SqlParam.Builder("Road").build(), Strategy.REPLACE, roads);
        db.insertAll(new SqlParam.Builder("Dem").build(), Strategy.REPLACE, ground);
        CanBus.Instance().getStrategy().registerAuto();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView map = (ImageView) controller.get().findViewById(R.id.iv_map);

        // Roads and ground points reach the data source asynchronously, so the test waits up to 5
        // s for both lists to fill before it looks at the map.
        assertTrue(Rig.await(() -> !CanBus.Instance().getStrategy().getDataSource().getRoadModels().isEmpty()
                && !CanBus.Instance().getStrategy().getDataSource().getDemModels().isEmpty(), 5000));
        // the next redraw
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        Bitmap bitmap = ((BitmapDrawable) map.getDrawable()).getBitmap();
        // the road's three lines stand out from the ground colour (edges are anti-aliased)
        final int background = bitmap.getPixel(0, 0);
        // At least three rows must differ from the background across nine tenths of the width, one
        // for each road line.
        assertTrue(lines(bitmap, true, color -> color != background) >= 3);
        // The ground line's colour is drawn exactly, so an exact match on MAGENTA in one column is
        // enough.
        assertTrue(lines(bitmap, false, color -> color == Color.MAGENTA) >= 1);
    }

    @Test
    public void settingsInTheTitleBarOpensTheCalibrationScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_setting).performClick();
        // The shadow records the Intent of the next started activity, so the test can check its
        // target without launching the screen.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), started.getComponent().getClassName());
    }
}
