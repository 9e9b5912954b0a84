/*
 * Drives `TensionServer` over a serial port, played by a `socat` pseudo-terminal pair, and over
 * CAN, played by a FIFO made with `mkfifo`; both tools must be on the PATH. `start` builds the
 * server with a reading observer, wraps it in a `SensorNode` that registers and unregisters it,
 * binds a state observer and opens the node. On the serial side a daemon thread drains everything
 * the device writes into `written`, and `send` writes the sensor's replies through a second
 * channel. The tests cover polling, replies split across reads, reconnecting after a silent
 * sentinel period, and filtering CAN ids. `tearDown` stops `socat`, closes the channels and the
 * node, and deletes the temporary directory.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * TensionServer over a serial port played by a socat pseudo-terminal pair, and over CAN played by
 * a FIFO, registered the way the sensor node does it.
 */
@RunWith(RobolectricTestRunner.class)
public class TensionServerTest {
    /**
     * The exact 8 bytes the serial test expects the device to write as its poll.
     */
    private static final byte[] REQUEST = {0x01, 0x03, 0x00, 0x03, 0x00, 0x01, 0x74, 0x0a};

    /**
     * Temporary directory holding the pty links and the FIFO; `tearDown` deletes its files and
     * then the directory.
     */
    private File dir;
    private Process socat;
    /**
     * Read side of the sensor end of the pty; it feeds the drain thread.
     */
    private FileChannel peer;
    /**
     * Write side of the same pty end, used by `send`.
     */
    private FileChannel peerOut;
    private SensorNode node;
    private TensionServer server;
    /**
     * Tension values from the observer's thread; tests poll them with timeouts.
     */
    private final LinkedBlockingQueue<Float> readings = new LinkedBlockingQueue<>();
    /**
     * Every byte the device wrote to the port, in order; `readPeer` consumes from it.
     */
    private final LinkedBlockingQueue<Byte> written = new LinkedBlockingQueue<>();
    /**
     * Appended by the device's thread while the test scans it, hence copy-on-write.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("tension").toFile();
    }

    @After
    public void tearDown() throws Exception {
        // Each resource is guarded because the CAN test never starts `socat`, and a test can fail
        // before anything is created.
        if (socat != null) {
            socat.destroy();
            socat.waitFor(5, TimeUnit.SECONDS);
        }
        if (peer != null) {
            peer.close();
            peerOut.close();
        }
        if (node != null) {
            node.close();
        }
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    /**
     * Starts a pty pair: the server gets "dev", the test plays the sensor on "peer".
     */
    private String pty() throws Exception {
        File dev = new File(dir, "dev");
        File end = new File(dir, "peer");
        // `raw` and `echo=0` pass bytes through unaltered and without echo; `link=` creates the
        // two paths as links to the ptys.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dev, "pty,raw,echo=0,link=" + end).start();
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 s, checking every 20 ms, for both links to appear before opening them.
        while (!(dev.exists() && end.exists()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // a file channel serializes reads and writes, so one channel each
        peer = FileChannel.open(end.toPath(), StandardOpenOption.READ);
        peerOut = FileChannel.open(end.toPath(), StandardOpenOption.WRITE);
        // drain what the device writes, so the port never fills up
        Thread drain = new Thread(() -> {
            ByteBuffer buf = ByteBuffer.allocate(256);
            try {
                // Ends when `read` reports end of stream; closing the channel in `tearDown` ends
                // it through the exception instead.
                while (peer.read(buf) >= 0) {
                    // After a read, `position` is the number of bytes now in the buffer, so only
                    // those are queued.
                    for (int i = 0; i < buf.position(); i++) {
                        written.add(buf.get(i));
                    }
                    buf.clear();
                }
            } catch (Exception ignored) {
                // closed at the end of the test
            }
        });
        // As a daemon, the thread cannot keep the JVM alive after the tests.
        drain.setDaemon(true);
        drain.start();
        return dev.getPath();
    }

    private void start(ConnectionParam param, DeviceTransEnum trans, int type) {
        // The tests pass type 0 with a serial port and type 1 with CAN.
        server = new TensionServer("SSM_TENSION", param, trans, type, 1);
        server.bindSubject("test", new TensionObserver() {
            @Override
            public void tensionValue(float value) {
                readings.add(value);
            }
        });
        // `openSensors` registers the server and `closeSensors` unregisters it by its sensor key.
        node = new SensorNode() {
            @Override
            public void openSensors() {
                register(server);
            }

            @Override
            public void closeSensors() {
                unRegister(server.getSensorKey());
            }
        };
        // Bound before `node.open`, so the first state changes are also recorded.
        server.bindDeviceObserver("test", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                states.add(state.getType());
            }
        });
        node.open();
    }

    private static ConnectionParam param(String address) {
        ConnectionParam param = new ConnectionParam(address);
        // The device polls once per period, so 100 keeps the tests short.
        param.setPeriod(100);
        return param;
    }

    private void send(int... bytes) throws Exception {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The ints are cast to bytes, so values such as 0xF4 are written as single bytes.
            data[i] = (byte) bytes[i];
        }
        peerOut.write(ByteBuffer.wrap(data));
    }

    /**
     * The next n bytes the device wrote to the port.
     */
    private byte[] readPeer(int n) throws Exception {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            // Waits up to 5 s for each byte; returns null if any byte is missing, which then fails
            // the array comparison.
            Byte b = written.poll(5, TimeUnit.SECONDS);
            if (b == null) {
                return null;
            }
            bytes[i] = b;
        }
        return bytes;
    }

    @Test
    public void serialReplyReachesObservers() throws Exception {
        start(param(pty() + ",9600"), DeviceTransEnum.SerialPort, 0);

        // the device polls with the strategy's request every period
        assertArrayEquals(REQUEST, readPeer(8));
        // 01 04 04, int32 500, CRC (not checked)
        send(0x01, 0x04, 0x04, 0x00, 0x00, 0x01, 0xF4, 0xFA, 0x33);
        // 00 00 01 F4 is the int32 0x1F4 = 500.
        assertEquals(500f, readings.poll(5, TimeUnit.SECONDS), 0f);
    }

    @Test
    public void splitFrameIsParsedOnce() throws Exception {
        start(param(pty() + ",9600"), DeviceTransEnum.SerialPort, 0);
        readPeer(8);

        // noise, then a reply cut in two reads
        send(0x55, 0x01, 0x04, 0x04, 0x00);
        Thread.sleep(300);
        assertNull(readings.poll());
        // Completes the reply: 00 00 02 58 is 0x258 = 600, followed by two CRC bytes 00 00.
        send(0x00, 0x02, 0x58, 0x00, 0x00);
        assertEquals(600f, readings.poll(5, TimeUnit.SECONDS), 0f);
        // No second value means the rejoined frame was parsed only once.
        assertNull(readings.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void silentDeviceReconnectsAfterSentinelTime() throws Exception {
        ConnectionParam param = param(pty() + ",9600");
        // The sentinel is on with a 400 ms silence limit, and the test never answers the polls, so
        // the limit is reached.
        param.setSentinel(true);
        param.setSentinelTime(400);
        start(param, DeviceTransEnum.SerialPort, 0);

        // A single 5 s deadline covers both waits below.
        long deadline = System.currentTimeMillis() + 5000;
        while (!states.contains(DeviceStateEnum.TIMEOUT.getType()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Only states after the first TIMEOUT count: a DISCONNECT and a new CONNECT there show the
        // reconnect.
        int timeout = states.indexOf(DeviceStateEnum.TIMEOUT.getType());
        assertTrue("no timeout state", timeout >= 0);
        while (!states.subList(timeout, states.size()).contains(DeviceStateEnum.CONNECT.getType())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        List<Integer> after = states.subList(timeout, states.size());
        assertTrue(after.toString(), after.contains(DeviceStateEnum.DISCONNECT.getType()));
        assertTrue(after.toString(), after.contains(DeviceStateEnum.CONNECT.getType()));

        // the new connection carries readings
        send(0x01, 0x04, 0x04, 0x00, 0x00, 0x00, 0x0A, 0x00, 0x00);
        assertEquals(10f, readings.poll(5, TimeUnit.SECONDS), 0f);
    }

    /**
     * Linux can_frame record: little-endian id, length, 3 pad bytes, 8 data bytes.
     */
    private static byte[] canFrame(int id, int... data) {
        // Unlike the control test's helper, the length byte here is the number of data bytes, 2 in
        // this test.
        byte[] frame = new byte[16];
        frame[0] = (byte) id;
        frame[1] = (byte) (id >> 8);
        frame[4] = (byte) data.length;
        for (int i = 0; i < data.length; i++) {
            frame[8 + i] = (byte) data[i];
        }
        return frame;
    }

    @Test
    public void canFrameReachesObservers() throws Exception {
        File can = new File(dir, "can0");
        // Exit code 0 proves the FIFO was created.
        assertEquals(0, new ProcessBuilder("mkfifo", can.getPath()).start().waitFor());
        ConnectionParam param = param(can.getPath() + ",250000");
        start(param, DeviceTransEnum.CAN, 1);

        // read-write, so opening the FIFO never waits for the other end
        try (FileChannel bus = FileChannel.open(can.toPath(), StandardOpenOption.READ, StandardOpenOption.WRITE)) {
            byte[] other = canFrame(0x187, 0x10, 0x27);
            byte[] tension = canFrame(0x387, 0x10, 0x27);
            // Bytes 0–15 hold the 0x187 record and bytes 16–31 the 0x387 record.
            byte[] both = Arrays.copyOf(other, 32);
            System.arraycopy(tension, 0, both, 16, 16);
            // one record split across two writes, and only id 0x387 is a tension
            bus.write(ByteBuffer.wrap(both, 0, 20));
            Thread.sleep(200);
            bus.write(ByteBuffer.wrap(both, 20, 12));
            // 10 27 little-endian is 0x2710 = 10000.
            assertEquals(10000f, readings.poll(5, TimeUnit.SECONDS), 0f);
            // The 0x187 record, with the same data, produces no reading.
            assertNull(readings.poll(300, TimeUnit.MILLISECONDS));
        }
    }
}
