/*
 * Runs a mosquitto process on a free loopback port before each test and stops it after. The first
 * test sets the SWIOT settings for MQTT, opens the sensors, waits for MqttServer to connect, and
 * subscribes a Paho client. It then blows a record on a bound pile and checks fields of the binary
 * frame at fixed offsets. The second test checks ReqSwQhDataBean.toBinary() directly, with no
 * network use.
 */
package com.tj.cn.baseframework.bus.swiot;

import com.tj.cn.baseframework.bean.ReqSwQhDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.Settings;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttServer;
import com.tj.cn.baseframework.po.PilePointModel;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.tj.cn.baseframework.bus.iot.IotComponentTest.bindProcess;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.blow;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.pile;
import static com.tj.cn.baseframework.bus.iot.IotComponentTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwIotNodeTest {
    private Process broker;
    private int port;

    private final Settings settings = new Settings();

    /**
     * A mosquitto broker on a free loopback port, waited for (at most 5 s).
     */
    @Before
    public void startBroker() throws Exception {
        // Port 0 lets the OS pick a free port; the socket is closed so that mosquitto can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        long end = System.currentTimeMillis() + 5000;
        // A successful connect means the broker is listening. Each failure retries after 50 ms
        // until the 5 s limit fails the assertion.
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception ex) {
                assertTrue("broker did not start", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopBroker() throws Exception {
        // The settings changed by a test are restored before the broker is stopped.
        settings.restore();
        broker.destroy();
        broker.waitFor(5, TimeUnit.SECONDS);
    }

    /**
     * A blow record of the bound pile is published as a SW frame on
     * "&lt;project&gt;/&lt;type&gt;/WorkData/&lt;sn&gt;".
     */
    @Test
    public void blowRecordIsPublishedToBroker() throws Exception {
        // The address gives host and port separated by a comma. Project, machine type and SN
        // together form the topic P/M/WorkData/S1.
        settings.set(ConfigUtil.SWIOT_ADDRESS, "127.0.0.1," + port, ConfigUtil.SWIOT_TRANS, "MQTT",
                ConfigUtil.SW_PROJECT_NAME, "P", ConfigUtil.SW_MACHINE_TYPE, "M", ConfigUtil.SW_SN, "S1");
        SsmNode ssm = CanBus.Instance().getSsm();
        ssm.openSensors();
        // The cast needs SWIOT_TRANS set to MQTT above.
        MqttServer server = (MqttServer) ssm.get("SSM_SWIOT");
        // A connect timeout does not fail here; the 10 s frame poll below catches a server that
        // never connected.
        long end = System.currentTimeMillis() + 10000;
        while (!server.isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        // The queue holds 10 frames; add() throws on the callback thread if it is full.
        final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(10);
        MqttClient subscriber = new MqttClient("tcp://127.0.0.1:" + port, "sw-test", new MemoryPersistence());
        subscriber.connect();
        // The subscription is made before the blow, because MQTT delivers a non-retained message
        // only to current subscribers.
        subscriber.subscribe("P/M/WorkData/S1", (topic, message) -> frames.add(message.getPayload()));
        PilePointModel pile = pile("sw-pile");
        ProcessComponent component = bindProcess(pile);
        try {
            blow(component, record("sw-pile", 1000, 8.5f, 0.3f));
            // poll returns null after 10 s without a frame, which fails the next assertion.
            byte[] frame = frames.poll(10, TimeUnit.SECONDS);
            assertNotNull("no frame reached the broker", frame);
            ByteBuffer data = ByteBuffer.wrap(frame);
            // ByteBuffer reads big-endian by default, so multi-byte fields must be encoded
            // big-endian. The two doubles take bytes 3 to 18, and the int starts at 23.
            assertEquals(0x41, data.get(0));
            assertEquals(0x43, data.get(1));
            assertEquals(3, data.get(2));
            assertEquals(30.5, data.getDouble(3), 0);
            assertEquals(114.25, data.getDouble(11), 0);
            // 8500 is the 8.5f given to record scaled by 1000, like elevation 12.5 giving 12500 in
            // the other test.
            assertEquals(8500, data.getInt(23));
            assertEquals(0x23, frame[frame.length - 1]);
        } finally {
            // Unbinding and stopping the assembly in finally keeps this pile's records from
            // reaching later tests.
            CanBus.Instance().getProcess().unBindDataSource(null);
            component.getAssembly().stop();
            subscriber.disconnect();
            subscriber.close();
        }
    }

    /**
     * The frame carries the sample's own elevation, time (8 h earlier, year from 2017) and
     * penetration (times 10).
     */
    @Test
    public void binaryKeepsElevationTimeAndOffsetZ() {
        // Calendar.set keeps the current milliseconds, but none of the checked bytes depend on
        // them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 2, 11, 4, 5);
        ReqSwQhDataBean bean = new ReqSwQhDataBean();
        bean.setElevation(12.5f);
        bean.setTime(calendar.getTimeInMillis());
        bean.setOffsetZ(30f);
        ByteBuffer data = ByteBuffer.wrap(bean.toBinary());
        // Elevation 12.5 is stored as the int 12500.
        assertEquals(12500, data.getInt(17));
        // 2024 counted from 2017 gives 7.
        assertEquals(7, data.get(25));
        // Hour 11 shifted 8 h earlier gives 3.
        assertEquals(3, data.get(28));
        // OffsetZ 30 times 10 gives 300.
        assertEquals(300, data.getInt(33));
    }
}
