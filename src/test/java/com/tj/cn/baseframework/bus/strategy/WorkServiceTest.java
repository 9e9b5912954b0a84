package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;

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
 * The work service as the strategy node runs it: RTK fixes of the hammer from the GNSS board,
 * the selected pile, tension and winch encoder.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkServiceTest {
    private static final double NORTH = 3376543.12;
    private static final double EAST = 532109.37;

    private IStrategyComponent strategy;
    private PilePointModel pile;
    private ProcessComponent component;
    private final List<PilePointModel> opened = new CopyOnWriteArrayList<>();
    private final List<PilePointModel> closed = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Rig.settings(ConfigUtil.WORK_START_TIME, "2", ConfigUtil.WORK_STOP_TIME, "1", ConfigUtil.WORK_MIN_DIS, "0.5",
                ConfigUtil.ENCODER_MIN_HEIGHT, "1", ConfigUtil.ENCODER_UNIT, "0.01", ConfigUtil.ENCODER_CW, "0",
                ConfigUtil.TENSION_HEAVY, "20");
        Rig.openSensors();
        pile = Rig.pile(Rig.login(), "W1", NORTH, EAST);
        StrategyNode node = CanBus.Instance().getStrategy();
        node.registerAuto();
        strategy = node.getStrategy();
        strategy.resetParam();
        // the service takes a mode change on its next fix; far from any pile
        SysOperator.isFull = false;
        Rig.fix(NORTH + 1000, EAST, 4);
        strategy.bindObserver("test", new StrategyObserve() {
            @Override
            public void selected(PilePointModel data) {
            }

            @Override
            public void notifyMsg(String pMsg) {
            }

            @Override
            public boolean openWork(PilePointModel data) {
                opened.add(data);
                return true;
            }

            @Override
            public boolean closeWork(PilePointModel data) {
                closed.add(data);
                return true;
            }

            @Override
            public void isHaveWorking(MouldTrack pMouldWorkData) {
            }

            @Override
            public void working(String pileName, int hammerCount, float drillingHeight, float penetration, float tampingEnergy) {
            }

            @Override
            public void display(float drillHeight, float currentH, int isUp) {
            }

            @Override
            public void clearDisplay() {
            }
        });
        // the winch encoder registers again: its next count is the zero of the hoist
        strategy.bindEncoder(false);
        strategy.bindEncoder(true);
    }

    @After
    public void tearDown() {
        strategy.unBindObserver("test");
        CanBus.Instance().getProcess().unBindDataSource(null);
        if (component != null) {
            component.getAssembly().stop();
        }
        SysOperator.isFull = false;
        Rig.fix(NORTH + 1000, EAST, 4);
        Rig.restore();
    }

    /**
     * With 2 start and 1 stop readings: the fourth RTK fix on the selected pile opens it (other
     * fixes do not count); leaving it with the hammer hoisted above 1 m keeps the work, and with
     * the hook lowered the third fix off the pile closes it.
     */
    @Test
    public void opensOnTheSelectedPileAndClosesWhenTheHammerLeaves() {
        CanBus.Instance().getStrategy().getDataSource().notifySelected(pile);
        for (int i = 0; i < 3; i++) {
            Rig.fix(NORTH + 0.1, EAST, 4);
        }
        Rig.fix(NORTH + 0.1, EAST, 5);
        assertTrue(opened.isEmpty());
        Rig.fix(NORTH + 0.1, EAST, 4);
        assertEquals(1, opened.size());
        assertEquals(pile.getUUID(), opened.get(0).getUUID());

        hoistAndLeave(1000, 1300);
        assertTrue(closed.isEmpty());

        Rig.encoder(1050);
        Rig.fix(NORTH + 5, EAST, 4);
        Rig.fix(NORTH + 5, EAST, 4);
        assertTrue(closed.isEmpty());
        Rig.fix(NORTH + 5, EAST, 4);
        assertEquals(1, closed.size());
        assertEquals(pile.getUUID(), closed.get(0).getUUID());
    }

    /**
     * An encoder that counts down as the rope winds in (CW 1): the hammer hoisted 3 m keeps the
     * work while the rig leaves the pile.
     */
    @Test
    public void aHammerHoistedOnADownCountingEncoderKeepsTheWork() {
        Rig.settings(ConfigUtil.ENCODER_CW, "1");
        CanBus.Instance().getStrategy().getDataSource().notifySelected(pile);
        for (int i = 0; i < 4; i++) {
            Rig.fix(NORTH + 0.1, EAST, 4);
        }
        assertEquals(1, opened.size());
        hoistAndLeave(1300, 1000);
        assertTrue(closed.isEmpty());
    }

    /**
     * The work screen binds a process component for the open pile, the hook loads, the winch turns
     * from base to hoisted, and the rig moves 5 m off the pile for three fixes.
     */
    private void hoistAndLeave(int base, int hoisted) {
        component = new ProcessComponent(0, 0, pile, 0, 0f, 0, 0, 0, 0);
        CanBus.Instance().getProcess().bindDataSource(component, null);
        Rig.tension(25);
        Rig.encoder(base);
        Rig.encoder(hoisted);
        for (int i = 0; i < 3; i++) {
            Rig.fix(NORTH + 5, EAST, 4);
        }
    }

    /**
     * Not full mode: with a loaded hook and no work a fix makes a pile where the hammer is and
     * opens it, but only on a tension reading taken while the meter is bound.
     */
    @Test
    public void fullModeOpensAPileWhereTheLoadedHookIs() {
        SysOperator.isFull = true;
        Rig.fix(NORTH, EAST, 4);
        // the tension meter is unregistered, reads, and registers again
        strategy.bindTension(false);
        Rig.tension(25);
        strategy.bindTension(true);
        Rig.encoder(1000);
        Rig.fix(NORTH + 10, EAST, 4);
        assertTrue(opened.isEmpty());

        Rig.tension(25);
        Rig.fix(NORTH + 10, EAST, 4);
        assertEquals(1, opened.size());
        PilePointModel created = opened.get(0);
        assertEquals(NORTH + 10, created.getDesignX(), 1e-3);
        assertEquals(EAST, created.getDesignY(), 1e-3);
        assertEquals(created.getUUID(), created.getPileName());
    }
}
