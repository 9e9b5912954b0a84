/*
 * Checks TjsServer over Bluetooth in two ways. With a device added to BluetoothClient, a text
 * notification sent on the service and characteristic after open() must reach a bound TjsObserver
 * as two parsed floats. With no device added, open() must report a CONNECT_FAIL state to a bound
 * SensorDeviceObserver. In both tests the observer is bound before open(), and the assertions run
 * after close().
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TjsServerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    @After
    public void tearDown() {
        // Devices are added to BluetoothClient through static calls, so it is reset after each
        // test.
        BluetoothClient.reset();
    }

    @Test
    public void takesTsvAndCdtvTextFromTheMeter() {
        BluetoothClient.addDevice(MAC, "CQCD2000", -60, SERVICE);
        TjsServer server = new TjsServer("SSM_TJS", new ConnectionParam(MAC + ",1"), DeviceTransEnum.BlueTooth, 0);
        final List<float[]> values = new CopyOnWriteArrayList<>();
        server.bindSubject("test", new TjsObserver() {
            @Override
            public void notifyTJSValue(float tsv, float cdtv) {
                values.add(new float[]{tsv, cdtv});
            }
        });
        server.open();
        try {
            // sendNotify returning false fails with "not subscribed", so open() must already have
            // subscribed to this characteristic. The text carries both labels and values on one
            // CR/LF-ended line.
            assertTrue("not subscribed", BluetoothClient.sendNotify(MAC, SERVICE, CHARACTER, "TSV 25.3 CDTV 32.6\r\n".getBytes()));
        } finally {
            // The server is closed in finally, so it is shut down even when the notify assertion
            // fails.
            server.close();
        }

        assertEquals(1, values.size());
        // The delta of 0 demands exact floats: "25.3" must parse to the same value as the literal
        // 25.3f.
        assertArrayEquals(new float[]{25.3f, 32.6f}, values.get(0), 0f);
    }

    /**
     * A meter that is not on the air is reported as a connect failure.
     */
    @Test
    public void absentMeterIsReportedAsConnectFailure() {
        // No addDevice call is made here, so the MAC is not known to BluetoothClient when open()
        // runs.
        TjsServer server = new TjsServer("SSM_TJS", new ConnectionParam(MAC + ",1"), DeviceTransEnum.BlueTooth, 0);
        final List<Integer> states = new CopyOnWriteArrayList<>();
        server.bindDeviceObserver("test", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                states.add(state.getType());
            }
        });
        server.open();
        server.close();
        // The whole list of received state types is the failure message, so a wrong sequence shows
        // what did arrive.
        assertTrue(states.toString(), states.contains(DeviceStateEnum.CONNECT_FAIL.getType()));
    }
}
