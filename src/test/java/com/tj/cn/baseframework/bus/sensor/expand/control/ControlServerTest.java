/*
 * Encodes three Linux can_frame records with ids 0x187, 0x287 and 0x387 into a temporary file and
 * replays them through `ControlServer` over CAN. It checks that each id's observer callback fires
 * once, in file order, with the decoded values joined into one string.
 */
package com.tj.cn.baseframework.bus.sensor.expand.control;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.SensorReplay;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControlServerTest {

    /**
     * Linux can_frame record: little-endian id, length, 3 pad bytes, 8 data bytes.
     */
    private static void frame(ByteArrayOutputStream out, int id, int... data) {
        // `write(int)` keeps only the low 8 bits, so these two calls store the id's low and high
        // bytes. The two bytes after them stay zero, so only ids up to 0xFFFF fit.
        out.write(id);
        out.write(id >> 8);
        out.write(0);
        out.write(0);
        // The length byte is always 8, whatever the number of data values given; missing data
        // bytes are padded with 0 below, so every record is 16 bytes.
        out.write(8);
        out.write(new byte[3], 0, 3);
        for (int i = 0; i < 8; i++) {
            out.write(i < data.length ? data[i] : 0);
        }
    }

    @Test
    public void decodesItsThreeCanFrames() throws Exception {
        ByteArrayOutputStream can = new ByteArrayOutputStream();
        // 2C 01 is 300, giving 30.0; 0F 00 is 15, giving 1.5; 08 00 gives 0.8; 7B 00 is 123,
        // giving 12.3.
        frame(can, 0x187, 0x2C, 0x01, 0x0F, 0x00, 0x08, 0x00, 0x7B, 0x00);
        // D2 04 is 1234, giving 12.34; C8 is 200; 11 is 17; B8 0B is 3000.
        frame(can, 0x287, 0xD2, 0x04, 0xC8, 0x00, 0x11, 0x00, 0xB8, 0x0B);
        // Only four data bytes: FA 00 is 250, giving 250.0, and 52 03 is 850, giving 8.5; the
        // other four bytes are zero.
        frame(can, 0x387, 0xFA, 0x00, 0x52, 0x03);
        ConnectionParam param = new ConnectionParam(SensorReplay.file(can.toByteArray()) + ",250000");
        ControlServer server = new ControlServer("SSM_CONTROL", param, DeviceTransEnum.CAN, 0, 7);
        final List<String> got = new ArrayList<>();
        server.bindSubject("test", new ControlObserver() {
            @Override
            public void notify0x187(float baseHeight, float offsetZ, float averageSettlement, float drillingDepth) {
                got.add("187:" + baseHeight + "," + offsetZ + "," + averageSettlement + "," + drillingDepth);
            }

            @Override
            public void notify0x287(float displacement, int dropCount, int pileCount, int tampingEnergy) {
                got.add("287:" + displacement + "," + dropCount + "," + pileCount + "," + tampingEnergy);
            }

            @Override
            public void notify0x387(float power, float displacement) {
                got.add("387:" + power + "," + displacement);
            }
        });
        SensorReplay.run(server);

        // little-endian int16 scaled by 0.1 (0x187), 0.01 (heights of 0x287/0x387); the blow count is
        // one unsigned byte
        assertEquals("[187:30.0,1.5,0.8,12.3, 287:12.34,200,17,3000, 387:250.0,8.5]", got.toString());
    }
}
