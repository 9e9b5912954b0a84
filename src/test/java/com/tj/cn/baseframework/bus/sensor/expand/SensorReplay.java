package com.tj.cn.baseframework.bus.sensor.expand;

import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Test support: feeds recorded bytes to a server's device and waits until the recording ends.
 */
public class SensorReplay {

    /**
     * A temporary file holding the bytes, standing in for a serial or CAN device.
     */
    public static String file(byte[] bytes) throws IOException {
        File file = File.createTempFile("sensor", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /**
     * Opens the server and waits (at most 10 s) for its device to reach the end of its input.
     */
    public static void run(SensorServer server) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        server.bindDeviceObserver("replay", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                if (state.getType() == DeviceStateEnum.DISCONNECT.getType()
                        || state.getType() == DeviceStateEnum.CONNECT_FAIL.getType()) {
                    done.countDown();
                }
            }
        });
        server.open();
        try {
            assertTrue("input not consumed", done.await(10, TimeUnit.SECONDS));
        } finally {
            server.close();
            server.unBindDeviceObserver("replay");
        }
    }
}
