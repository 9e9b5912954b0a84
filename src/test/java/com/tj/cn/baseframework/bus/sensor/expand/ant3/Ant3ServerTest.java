/*
 * Replays one NMEA GGA sentence from a temporary file standing in for a serial port. It checks
 * that `Ant3Server` reports exactly one fix, with degrees converted from ddmm.mmmm, the longitude
 * sign taken from the hemisphere, and the altitude and fix quality carried over.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.SensorReplay;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Ant3ServerTest {

    @Test
    public void ggaLineBecomesPosition() throws Exception {
        // Fields are: time 02:00:00; latitude 3030.1234567 N; longitude 11420.7654321 W; quality
        // 4; 12 satellites; HDOP 0.8; altitude 35.120 m.
        String gga = "$GPGGA,020000.00,3030.1234567,N,11420.7654321,W,4,12,0.8,35.120,M,-9.500,M,1.0,0001*7E\r\n";
        // `ConnectionParam` takes "path,baud"; `SensorReplay.file` supplies the path.
        ConnectionParam param = new ConnectionParam(SensorReplay.file(gga.getBytes()) + ",9600");
        Ant3Server server = new Ant3Server("SSM_ANT3", param, DeviceTransEnum.SerialPort);
        // Copy-on-write list because the observer is called from the device's thread.
        final List<double[]> fixes = new CopyOnWriteArrayList<>();
        server.bindSubject("test", new Ant3Observer() {
            @Override
            public void notifyAnt3Location(double lat, double lng, double alt, int quality) {
                fixes.add(new double[]{lat, lng, alt, quality});
            }
        });
        SensorReplay.run(server);

        assertEquals(1, fixes.size());
        // ddmm.mmmm to degrees; western longitudes are negative
        assertEquals(30 + 30.1234567 / 60, fixes.get(0)[0], 1e-9);
        assertEquals(-(114 + 20.7654321 / 60), fixes.get(0)[1], 1e-9);
        assertEquals(35.12, fixes.get(0)[2], 1e-9);
        // Quality 4 is the fourth GGA field, passed through as a number.
        assertEquals(4, fixes.get(0)[3], 0);
    }
}
