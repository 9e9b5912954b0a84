/*
 * Checks that the Application's onCreate can rebuild the bus from a closed state. The test
 * configures a board read from a file, logs in, stores one pile, closes the databases and clears
 * the auto flag. It then calls onCreate again and asserts that each named node exists, that the
 * board sensor is registered, that the auto flag is set and that the strategy's data source holds
 * just that pile.
 */
package com.fenrania.dredging.app;

import com.fenrania.dredging.ui.activity.MainActivityTest;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DredgingApplicationTest {

    /**
     * The start opens the closed databases, reloads the settings, opens the nodes (the sensor node
     * registers the configured board) and loads the logged-in interval's piles into the
     * strategy's auto data source.
     */
    @Test
    public void startOpensBusAndRegistersTheZonesPiles() throws Exception {
        // A temporary file as the board address, with File transport, gives the sensor node a
        // board to register without any port.
        File board = File.createTempFile("board", ".nmea");
        board.deleteOnExit();
        Rig.settings(ConfigUtil.BOARD_ADDRESS, board.getPath(), ConfigUtil.BOARD_TRANS, "File");
        String interval = MainActivityTest.login();
        Rig.pile(interval, "S1", 1000, 500);
        CanBus bus = CanBus.Instance();
        // Closing the databases and clearing isAuto first means the assertions can pass only if
        // onCreate reopens the databases and sets the flag again.
        bus.getDb().close();
        SysOperator.isAuto = false;
        try {
            RuntimeEnvironment.getApplication().onCreate();

            for (String node : new String[]{"DB", "SSM", "MOULD", "STRATEGY", "PROCESS", "IOT", "TRACK"}) {
                assertNotNull(node, bus.get(node));
            }
            assertNotNull(bus.getSsm().get("SSM_BOARD"));
            assertTrue(SysOperator.isAuto);
            // S1 is the only pile stored for this interval, so the zone must hold exactly one
            // pile, and it must be S1.
            List<PilePointModel> piles = bus.getStrategy().getDataSource().getPilesInZone();
            assertEquals(1, piles.size());
            assertEquals("S1", piles.get(0).getPileName());
        } finally {
            // Rig.restore sits in a finally block, so it runs even when an assertion fails.
            Rig.restore();
        }
    }
}
