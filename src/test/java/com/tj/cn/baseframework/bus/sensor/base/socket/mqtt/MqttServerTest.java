/*
 * Starts a local mosquitto broker, connects a Paho subscriber to every topic, then publishes
 * through `SwIotServer` over an `MqttConnection` and checks what arrives. `setUp` opens the
 * database, picks a free port, writes a broker config, launches the broker and waits until it
 * accepts connections. The test sets three config keys, which form the topic, and waits for the
 * server to connect before it uploads. It then checks the topic and payload framing, and checks
 * that nothing is published after `close`. `tearDown` releases everything in reverse and blanks
 * the config keys again.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bean.ReqSwQhDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Publishes through a local mosquitto on a free loopback port, started and stopped here.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttServerTest {

    /**
     * Broker child process; `tearDown` always destroys it, escalating to a forced kill if it has
     * not exited within 5 s.
     */
    private Process broker;
    private File conf;
    /**
     * Chosen by the OS in `setUp` and shared by the broker config, the subscriber URL and the
     * server's connection string.
     */
    private int port;
    private MqttClient subscriber;
    private SwIotServer server;

    @Before
    public void setUp() throws Exception {
        CanBus.Instance().getDb().open();
        // Binding port 0 lets the OS pick a free loopback port; the socket is closed again so
        // mosquitto can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        conf = File.createTempFile("mosquitto", ".conf");
        // Anonymous access lets both the subscriber and the server connect with no credentials.
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
        // Output is discarded so a full pipe can never block the broker.
        broker = new ProcessBuilder("mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 50 ms for up to 10 s; a successful connect means the broker is listening,
        // and the assert fails early if the process has died.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                assertTrue("mosquitto did not start", System.currentTimeMillis() < end && broker.isAlive());
                Thread.sleep(50);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        // Null checks cover a test that failed before creating the server or the subscriber.
        if (server != null) {
            server.close();
        }
        if (subscriber != null) {
            // Quiesce time 0 and a 1000 ms disconnect timeout, so teardown does not hang on a dead
            // broker.
            subscriber.disconnectForcibly(0, 1000);
            subscriber.close();
        }
        broker.destroy();
        if (!broker.waitFor(5, TimeUnit.SECONDS)) {
            broker.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
        conf.delete();
        // `ConfigUtil` is a shared instance, so the values set by the test are blanked to keep
        // them from leaking into other tests.
        for (String key : new String[]{ConfigUtil.SW_PROJECT_NAME, ConfigUtil.SW_MACHINE_TYPE, ConfigUtil.SW_SN}) {
            ConfigUtil.getInstance().setValue(key, "");
        }
    }

    @Test
    public void uploadDataReachesSubscriber() throws Exception {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setValue(ConfigUtil.SW_PROJECT_NAME, "P1");
        config.setValue(ConfigUtil.SW_MACHINE_TYPE, "M2");
        config.setValue(ConfigUtil.SW_SN, "S3");

        // Capacity 4; `add` throws if a queue is full, so a burst of unexpected messages would
        // surface as an error in the callback.
        BlockingQueue<String> topics = new ArrayBlockingQueue<>(4);
        BlockingQueue<byte[]> payloads = new ArrayBlockingQueue<>(4);
        subscriber = new MqttClient("tcp://127.0.0.1:" + port, "sub", new MemoryPersistence());
        subscriber.connect();
        // `#` matches every topic at QoS 1; the callback runs on Paho's thread and hands topic and
        // payload to the test thread through the queues.
        subscriber.subscribe("#", 1, (topic, message) -> {
            topics.add(topic);
            payloads.add(message.getPayload());
        });

        // The connection address is "host,port"; the three empty strings are passed as they stand.
        server = new SwIotServer("SSM_SWIOT", new MqttConnection("127.0.0.1," + port, "", "", ""), DeviceTransEnum.MQTT);
        server.open();
        long end = System.currentTimeMillis() + 10000;
        // Uploading before the connection is up could lose the message, so the test waits up to 10
        // s, checking every 20 ms.
        while (!server.isConnected()) {
            assertTrue("server did not connect", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }

        ReqSwQhDataBean bean = new ReqSwQhDataBean();
        bean.setLat(22.5);
        bean.setLng(114.1);
        bean.setGpsNumber(12);
        server.uploadData(bean);

        String topic = topics.poll(10, TimeUnit.SECONDS);
        // The topic is project/machine/WorkData/serial, built from the three config values: P1, M2
        // and S3 give "P1/M2/WorkData/S3".
        assertEquals("P1/M2/WorkData/S3", topic);
        byte[] msg = payloads.poll(1, TimeUnit.SECONDS);
        assertNotNull(msg);
        byte[] data = bean.toBinary();
        // The frame is 2 header bytes, the bean's binary data, then 2 more bytes ending in 0x23;
        // 10 data bytes would give a 14-byte message. The byte before 0x23 is not checked.
        assertEquals(data.length + 4, msg.length);
        assertArrayEquals(new byte[]{0x41, 0x43}, Arrays.copyOf(msg, 2));
        assertArrayEquals(data, Arrays.copyOfRange(msg, 2, 2 + data.length));
        assertEquals(0x23, msg[msg.length - 1]);

        // After close nothing more goes out
        server.close();
        server.uploadData(bean);
        // 300 ms of silence is taken as proof that the second upload was not sent.
        assertEquals(null, topics.poll(300, TimeUnit.MILLISECONDS));
    }
}
