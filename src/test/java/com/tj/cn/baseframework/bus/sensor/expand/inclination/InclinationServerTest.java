/*
 * Builds two 16-byte can_frame records with identical data, for ids 0x186 and 0x185, and replays
 * them through `InclinationServer` over CAN. It checks that exactly one angle set comes back, with
 * the three axis angles and the verticality derived from x and y.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.SensorReplay;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InclinationServerTest {

    /**
     * Two can_frame records: the TPDO1 of node 6 (another sensor), then that of node 5 with
     * x 3.00°, y -4.00°, z 1.50° as little-endian int16 in 0.01°.
     */
    @Test
    public void deliversAnglesOfItsCanNodeWithVerticality() throws Exception {
        // 32 bytes hold two records: the id's low and high bytes at 0/1 and 16/17, the length 8 at
        // 4/20, and the data from 8 and from 24.
        byte[] can = new byte[32];
        can[0] = (byte) 0x86;
        can[1] = 0x01;
        can[4] = 8;
        can[16] = (byte) 0x85;
        can[17] = 0x01;
        can[20] = 8;
        // 2C 01 is 300, giving 3.00°; 70 FE is 0xFE70 = -400 as a signed int16, giving -4.00°; 96
        // 00 is 150, giving 1.50°. The last two data bytes stay zero.
        byte[] data = {0x2C, 0x01, 0x70, (byte) 0xFE, (byte) 0x96, 0x00};
        System.arraycopy(data, 0, can, 8, data.length);
        System.arraycopy(data, 0, can, 24, data.length);
        ConnectionParam param = new ConnectionParam(SensorReplay.file(can) + ",250000");
        InclinationServer server = new InclinationServer("SSM_INCLINATION", param, DeviceTransEnum.CAN, 1, 5);
        final List<float[]> angles = new CopyOnWriteArrayList<>();
        server.bindSubject("test", new InclinationObserver() {
            @Override
            public void notifyAngle(float x, float y, float z, float vertical) {
                angles.add(new float[]{x, y, z, vertical});
            }
        });
        SensorReplay.run(server);

        // One result means the 0x186 record was ignored.
        assertEquals(1, angles.size());
        // vertical: angle of the Z axis from the plumb line, atan(sqrt(tan²x + tan²y))
        assertArrayEquals(new float[]{3f, -4f, 1.5f, 4.99417f}, angles.get(0), 1e-4f);
    }
}
