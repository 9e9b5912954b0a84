package com.tj.cn.baseframework.bus.sensor.expand.encoder;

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
public class EncoderServerTest {

    /**
     * Two Modbus-RTU replies of slave 1 on the serial line: the first with a broken CRC, the
     * second with the count 123456 (00 01 E2 40) and its CRC A3E2.
     */
    @Test
    public void deliversTheCountOfAValidModbusReply() throws Exception {
        byte[] replies = {1, 3, 4, 0, 0, 0, 9, 0x11, 0x22,
                1, 3, 4, 0, 1, (byte) 0xE2, 0x40, (byte) 0xE2, (byte) 0xA3};
        ConnectionParam param = new ConnectionParam(SensorReplay.file(replies) + ",9600");
        EncoderServer server = new EncoderServer("SSM_ENCODER", param, DeviceTransEnum.SerialPort, 0, 1);
        final List<Integer> counts = new CopyOnWriteArrayList<>();
        server.bindSubject("test", new EncoderObserver() {
            @Override
            public void notifyEncoder(int data) {
                counts.add(data);
            }
        });
        SensorReplay.run(server);

        // the reply with the broken CRC is dropped
        assertEquals("[123456]", counts.toString());
    }
}
