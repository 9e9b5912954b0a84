package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A ProcessComponent bound to the process node as the work screen binds it, fed by the rig's
 * sensors; the IOT node stores its blow records and getReport reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessComponentTest {
    // a float keeps this northing only to 0.25 m (3376543.0)
    private static final double NORTH = 3376543.12;
    private static final double EAST = 532109.37;

    private PilePointModel pile;
    private ProcessComponent component;
    private final List<PilingProcessModel> records = new CopyOnWriteArrayList<>();
    private final List<Float> drops = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Rig.settings(ConfigUtil.TENSION_HEAVY, "20", ConfigUtil.TENSION_EMPTY, "5",
                ConfigUtil.TENSION_HEAVY_SCALE, "1", ConfigUtil.TENSION_EMPTY_SCALE, "1",
                ConfigUtil.TENSION_EMPTY_TIMES, "1", ConfigUtil.ENCODER_CW, "0", ConfigUtil.ENCODER_UNIT, "0.01",
                ConfigUtil.ENCODER_MIN_HEIGHT, "1", ConfigUtil.ENCODER_IS_DATUM, "false",
                ConfigUtil.WORK_MIN_DIS, "0.05", ConfigUtil.WORK_MIN_SAMPLING, "0.05",
                ConfigUtil.HAMMER_WEIGHT, "10", ConfigUtil.PROJECT_OPEN, "false");
        Rig.openSensors();
        pile = Rig.pile(Rig.login(), "B7", NORTH, EAST);
        // the hook rig refreshes the map's piles through the strategy's data source
        CanBus.Instance().getStrategy().registerManual();
    }

    @After
    public void tearDown() {
        CanBus.Instance().getProcess().unBindDataSource(null);
        if (component != null) {
            component.getAssembly().stop();
        }
        Rig.restore();
    }

    private void start(int gfType, int pileType, int machineId) {
        component = new ProcessComponent(2, gfType, pile, 0, 0f, 0, pileType, machineId, 5);
        component.bindProcessTrackObserver("test", new ProcessTrackObserver() {
            @Override
            public void ownerTrackNotify(PilingProcessModel record) {
                records.add(record);
            }

            @Override
            public void displayProcess(float drop, float currentH, int isUp) {
                drops.add(drop);
            }
        });
        CanBus.Instance().getProcess().bindDataSource(component, null);
        // the hammer stands on the pile
        Rig.fix(NORTH, EAST, 4);
    }

    private boolean shown(final float drop, long timeoutMs) throws Exception {
        return Rig.await(() -> {
            for (float d : drops) {
                if (Math.abs(d - drop) < 1e-3) {
                    return true;
                }
            }
            return false;
        }, timeoutMs);
    }

    /**
     * One blow measured by tension and encoder (1 s polls): slack rope on the hammer at ground,
     * the hook loaded, lifted to top and released.
     */
    private void tensionBlow(int ground, int top) throws Exception {
        int before = records.size();
        Rig.encoder(ground);
        Rig.tension(2);
        Thread.sleep(1300);
        drops.clear();
        Rig.tension(25);
        assertTrue("not armed", shown(0f, 4000));
        Rig.encoder(top);
        assertTrue("lift not seen", shown((top - ground) * 0.01f, 3000));
        Rig.tension(2);
        assertTrue("blow not counted", Rig.await(() -> records.size() > before, 3000));
    }

    /**
     * One blow seen by the encoder alone: the hook is let down to the hammer, wound in from
     * ground (still low at ground + 50), lifted to top and paid out as the hammer falls.
     */
    private void hookBlow(int ground, int top, long poll) throws Exception {
        int before = records.size();
        long wait = 3 * poll + 1000;
        Rig.encoder(ground - 20);
        Thread.sleep(poll + 300);
        Rig.encoder(ground);
        Thread.sleep(poll + 300);
        drops.clear();
        Rig.encoder(ground + 50);
        assertTrue("not armed", shown(0.5f, wait));
        // a tick that acted ends by taking the count as its last one: let it end first
        Thread.sleep(100);
        Rig.encoder(top);
        assertTrue("lift not seen", Rig.await(() -> drops.size() > 1, wait));
        Thread.sleep(100);
        Rig.encoder(top - 100);
        assertTrue("blow not counted", Rig.await(() -> records.size() > before, wait));
        Thread.sleep(100);
    }

    /**
     * The two stored blows of the pile read back whole, and the report sums them.
     */
    private void assertTwoBlowsReported() throws Exception {
        final SqlParam byPile = new SqlParam.Builder("PilingProcessModel")
                .selection("UUID = ?", new String[]{pile.getUUID()}).orderBy("Timetemp").build();
        final PilingProcessDaoImpl dao = new PilingProcessDaoImpl();
        assertTrue("blows not stored for the pile", Rig.await(() -> dao.queryAll(byPile).size() == 2, 2000));
        List<PilingProcessModel> rows = dao.queryAll(byPile);
        float sum = 0;
        for (int i = 0; i < 2; i++) {
            PilingProcessModel row = rows.get(i);
            assertEquals(i + 1, row.getHammerCount());
            assertEquals(records.get(i).getDrillingHeight(), row.getDrillingHeight(), 1e-4);
            assertEquals(10 * 9.8 * row.getDrillingHeight(), row.getTampingEnergy(), 1e-2);
            // RTK fixed (4) with 21 satellites, as the board reported
            assertEquals(4, row.getGpsQuality());
            assertEquals(21, row.getGpsNumber());
            // struck on the design point
            assertEquals(0, row.getOffsetX(), 1e-3);
            assertEquals(0, row.getOffsetY(), 1e-3);
            sum += row.getDrillingHeight();
        }

        ReportModel report = component.getReport(pile);
        assertEquals(2, report.getAllHammer());
        assertEquals(2, report.getProcessCount());
        assertEquals(sum / 2, report.getDisplacement(), 1e-4);
        assertEquals(rows.get(1).getTampingEnergy(), report.getTampingEnergy(), 1e-4);
        assertEquals(rows.get(1).getTimetemp() - rows.get(0).getTimetemp(), report.getSinkaTime());
        assertEquals("T9", report.getHammerInfoId());

        List<ResultModel> results = new ResultDaoImpl().queryAll(new SqlParam.Builder("ResultModel")
                .selection("UUID = ?", new String[]{pile.getUUID()}).build());
        assertEquals(1, results.size());
        assertEquals("B7", results.get(0).getPileNo());
        assertEquals("3376543.12\u03bb532109.37\u03bb0.00", results.get(0).getDesignloc());
    }

    /**
     * The second blow, lower than the first, is reported with its own drop and energy.
     */
    private void assertSecondBlowDrop(float drop) {
        assertEquals(drop, records.get(1).getDrillingHeight(), 1e-4);
        assertEquals(10 * 9.8 * drop, records.get(1).getTampingEnergy(), 1e-2);
    }

    /**
     * A 7 m blow, then a 6.05 m one.
     */
    private void lowerTensionBlow(int gfType) throws Exception {
        start(gfType, 0, 0);
        tensionBlow(1000, 1700);
        tensionBlow(995, 1600);
        assertSecondBlowDrop(6.05f);
    }

    @Test
    public void autoRigCountsBlowsFromTensionAndEncoder() throws Exception {
        start(1, 0, 0);
        tensionBlow(1000, 1600);
        tensionBlow(995, 1600);
        assertTwoBlowsReported();
    }

    @Test
    public void autoRigReportsALowerBlowWithItsOwnDrop() throws Exception {
        lowerTensionBlow(1);
    }

    @Test
    public void manualRigCountsBlowsFromTensionAndEncoder() throws Exception {
        start(0, 0, 0);
        tensionBlow(1000, 1600);
        tensionBlow(995, 1600);
        assertTwoBlowsReported();
    }

    @Test
    public void manualRigReportsALowerBlowWithItsOwnDrop() throws Exception {
        lowerTensionBlow(0);
    }

    @Test
    public void autoHookRigCountsBlowsFromTheEncoder() throws Exception {
        start(0, 1, 3);
        hookBlow(1000, 1700, 200);
        hookBlow(995, 1700, 200);
        assertTwoBlowsReported();
    }

    /**
     * After a 6 m blow the rig moves 1 m to a new point: its first blow (4.05 m) starts the drop
     * differences afresh, so the second blow there has no penetration.
     */
    @Test
    public void autoHookRigStartsPenetrationAfreshOnANewPoint() throws Exception {
        start(0, 1, 3);
        hookBlow(1000, 1700, 200);
        Rig.fix(NORTH + 1, EAST, 4);
        hookBlow(995, 1500, 200);
        hookBlow(990, 1500, 200);
        assertEquals(0f, records.get(2).getPenetration(), 1e-4);
    }

    @Test
    public void manualHookRigCountsBlowsFromTheEncoder() throws Exception {
        start(0, 0, 3);
        hookBlow(1000, 1700, 1000);
        hookBlow(995, 1700, 1000);
        assertTwoBlowsReported();
    }

    @Test
    public void manualHookRigReportsALowerBlowWithItsOwnDrop() throws Exception {
        start(0, 0, 3);
        hookBlow(1000, 1800, 1000);
        hookBlow(995, 1600, 1000);
        assertSecondBlowDrop(5.05f);
    }
}
