package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.expand.SensorReplay;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardServerTest {

    /**
     * board.nmea: a ZDA date, then six 5 Hz epochs of HDT 300°, the second antenna's GGAH
     * 0.001' north of the first and the first antenna's GGA; the third GGA has a wrong checksum.
     */
    @Test
    public void replayedNmeaReachesObserversAsGridTrack() throws Exception {
        String path = new File(getClass().getResource("/nmea/board.nmea").toURI()).getPath();
        BoardConnection connection = new BoardConnection(path, AntennaEnum.RIGHT, AltSystemEnum.ELLIPSOIDAL);
        connection.setPeriod(2);
        BoardServer server = new BoardServer("SSM_BOARD", connection, DeviceTransEnum.File);
        final List<BoardTrack> tracks = new CopyOnWriteArrayList<>();
        final List<float[]> rates = new CopyOnWriteArrayList<>();
        server.bindSubject("test", new BoardTrackObserver() {
            @Override
            public void trackNotify(BoardTrack track) {
                tracks.add(track);
            }

            @Override
            public void rightRate(float rate, int count) {
                rates.add(new float[]{rate, count});
            }
        });
        SensorReplay.run(server);

        // the GGA with the bad checksum is dropped
        assertEquals(5, tracks.size());
        BoardTrack track = tracks.get(0);
        // HDT 300° turned by +90° for an antenna mounted on the right
        assertEquals(30f, track.getAngle(), 1e-4);
        // Gauss-Krueger grid of 30°30'N 114°20'E: x north, y east with 500 km false easting
        assertTrue(track.getX1() > 3.37e6 && track.getX1() < 3.38e6);
        assertTrue(track.getY1() > 531e3 && track.getY1() < 533e3);
        // the second antenna lies 0.001' (1.847 m) north of the first
        assertEquals(1.847, track.getX2() - track.getX1(), 0.01);
        assertEquals(0, track.getY2() - track.getY1(), 0.01);
        // ellipsoidal height: altitude 20 m plus geoid separation -10 m
        assertEquals(10, track.getH1(), 1e-6);
        assertEquals(4, track.getGpsQualityInd1());
        assertEquals(4, track.getGpsQualityInd2());
        assertEquals(24, track.getSatelliteNumb());
        // 2024-05-01 02:00:00 UTC from the ZDA date and the GGA time
        assertEquals(1714528800000L, track.getTimestamp());
        // the first second held 4 good GGAs of the expected 5
        assertEquals(1, rates.size());
        assertEquals(0.8f, rates.get(0)[0], 1e-6);
        assertEquals(4f, rates.get(0)[1], 0);
    }
}
