/*
 * Checks that MouldNode turns board fixes into hammer points. The settings point the board server
 * at an empty temp file read as File input and set the antenna side and the lever arm. openSensors
 * registers SSM_BOARD, and MouldNode.open reloads the lever arm. Test observers on the board and
 * on the mould subject capture the antenna track and the hammer points, while fixes are pushed
 * straight into nmeaNotify. tearDown restores the settings and reopens MouldNode so later tests
 * see the original lever arm.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.Settings;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MouldNodeTest {

    private final Settings settings = new Settings();

    @After
    public void tearDown() {
        settings.restore();
        CanBus.Instance().getMould().open();
    }

    /**
     * Every fix has the same position, 24 satellites and a heading of 90; only the quality varies.
     */
    private static BoardEntity fix(int quality) {
        BoardEntity entity = new BoardEntity();
        entity.latGps1 = 30.5;
        entity.lngGps1 = 114.3333;
        entity.altGps1 = 20;
        entity.GpsQuality1 = quality;
        entity.numSatellites = 24;
        entity.angle = 90;
        return entity;
    }

    /**
     * The board server registered from the settings feeds MouldNode. A float fix gives no hammer
     * point; an RTK fixed one is moved by the lever arm (1 m right, 2 m forward, 3 m down) turned
     * to the heading of 90° (east).
     */
    @Test
    public void rtkFixedTrackBecomesHammerPointMovedByLeverArm() throws Exception {
        // The file stays empty, so the board reads no NMEA from it and only the fixes pushed by
        // the test arrive.
        File empty = File.createTempFile("board", ".nmea");
        empty.deleteOnExit();
        settings.set(ConfigUtil.BOARD_ADDRESS, empty.getPath(), ConfigUtil.BOARD_TRANS, "File",
                ConfigUtil.BOARD_ANTENNA, "BEHIND", ConfigUtil.GNSS_MOUDLE, "true", ConfigUtil.GNSS_MODEL_X, "1",
                ConfigUtil.GNSS_MODEL_Y, "2", ConfigUtil.GNSS_MODEL_H, "-3", ConfigUtil.GNSS_MODEL_METHOD, "0");
        SsmNode ssm = CanBus.Instance().getSsm();
        // Registering SSM_BOARD makes MouldNode bind the board; open() reloads the lever arm.
        ssm.openSensors();
        MouldNode mouldNode = CanBus.Instance().getMould();
        mouldNode.open();

        final List<MouldTrack> hammer = new ArrayList<>();
        mouldNode.getMould().bindSubject("test", new MouldObserver() {
            @Override
            public void mouldTrackNotify(MouldTrack track) {
                hammer.add(track);
            }
        });
        final BoardTrack[] antenna = new BoardTrack[1];
        // The SSM node hands back the board component by its registered name.
        BoardServer board = (BoardServer) ssm.get("SSM_BOARD");
        board.bindSubject("test", new BoardTrackObserver() {
            @Override
            public void trackNotify(BoardTrack track) {
                antenna[0] = track;
            }
        });
        try {
            // Quality 5 still produces an antenna track but no hammer point.
            board.nmeaNotify(fix(5));
            assertNotNull(antenna[0]);
            assertTrue("a float fix gave a hammer point", hammer.isEmpty());

            // Quality 4 is RTK fixed, so this fix must give exactly one hammer point.
            board.nmeaNotify(fix(4));
            assertEquals(1, hammer.size());
            MouldTrack track = hammer.get(0);
            // Turned to 90°, the 1 m right offset comes out as 1 subtracted from X and the 2 m
            // forward offset as 2 added to Y; the 3 m down offset lowers H by 3.
            assertEquals(antenna[0].getX1() - 1, track.getMouldX(), 1e-6);
            assertEquals(antenna[0].getY1() + 2, track.getMouldY(), 1e-6);
            assertEquals(antenna[0].getH1() - 3, track.getMouldH(), 1e-6);
            assertEquals(90f, track.getAngle(), 0);
        } finally {
            // Unbinding in finally keeps the test observers off the singleton's components even
            // when an assertion fails.
            mouldNode.getMould().unBindSubject("test");
            board.unBindSubject("test");
        }
    }
}
