/*
 * Each test builds anonymous SensorServers that each hold one device "DEV", on either a FIFO
 * serial port or a loopback TCP client. connected() polls the device's state for up to 5 s, so the
 * asserts wait for connections to open or close. Every RegistryCallBack outcome is appended to
 * results as "ok" or "error", which records how the registry answered each call. tearDown
 * unregisters both keys the tests use, so connections close before the FIFOs and the temporary
 * directory are deleted.
 */
package com.tj.cn.baseframework.bus.sensor.base.SR;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SB.SensorServerBridge;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The registry opens, keeps, replaces and closes servers, and bridges one device's data to
 * another. Serial ports are played by FIFOs.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorRegistryTest {
    private File dir;
    /**
     * A fresh registry per test instance, so servers never carry over between tests except through
     * what tearDown fails to remove.
     */
    private SensorRegistry registry = new SensorRegistry();
    private final List<String> results = new ArrayList<>();
    private final RegistryCallBack callBack = new RegistryCallBack() {
        @Override
        public void onSuccess(String msg) {
            results.add("ok");
        }

        @Override
        public void onError(String errorMsg) {
            results.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("registry").toFile();
    }

    @After
    public void tearDown() {
        // A key that a test never registered or already removed only adds an "error" entry here,
        // and results is no longer checked.
        for (String key : new String[]{"SSM_A", "SSM_B"}) {
            registry.unRegisterServer(key, callBack);
        }
        // The directory holds only FIFOs, so once they are deleted the directory is empty and can
        // be removed.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    private String fifo(String name) throws Exception {
        File file = new File(dir, name);
        assertEquals(0, new ProcessBuilder("mkfifo", file.getPath()).start().waitFor());
        return file.getPath();
    }

    /**
     * A server with one device "DEV" on the given client.
     */
    private static SensorServer<Observer, Subject<Observer>> server(String key, final AbsCommunication client) {
        // The instance initializer runs during construction, so the device exists before the
        // registry ever sees the server.
        return new SensorServer<Observer, Subject<Observer>>(key) {
            {
                registerDevice(new SensorDevice("DEV", client, null));
            }
        };
    }

    private static SensorServer<Observer, Subject<Observer>> serial(String key, String path) {
        return server(key, new ImpSerialPort("DEV", new ConnectionParam(path + ",9600")));
    }

    /**
     * Polls every 20 ms until the state matches or 5 s pass, then returns the final comparison.
     */
    private static boolean connected(SensorServer<?, ?> server, boolean expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (server.getDevice("DEV").isConnected() != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return server.getDevice("DEV").isConnected() == expected;
    }

    @Test
    public void keepsAnUnchangedServerAndReplacesAChangedOne() throws Exception {
        String first = fifo("a");
        SensorServer<Observer, Subject<Observer>> a1 = serial("SSM_A", first);
        // The first registration of a key returns the server itself and reports "ok".
        assertSame(a1, registry.registerServer(a1, callBack));
        assertTrue(connected(a1, true));

        // same devices and settings: the registered server stays open
        assertSame(a1, registry.registerServer(serial("SSM_A", first), callBack));
        // An equal server on the same FIFO is refused with "error", and a1 stays registered and
        // connected.
        assertTrue(connected(a1, true));

        // A different FIFO path changes the settings, so this one replaces a1.
        SensorServer<Observer, Subject<Observer>> a2 = serial("SSM_A", fifo("b"));
        assertSame(a2, registry.registerServer(a2, callBack));
        assertSame(a2, registry.get("SSM_A"));
        // The replaced server's connection is closed.
        assertTrue(connected(a1, false));
        assertTrue(connected(a2, true));

        registry.unRegisterServer("SSM_A", callBack);
        assertNull(registry.get("SSM_A"));
        assertTrue(connected(a2, false));
        // Removing a key that is already gone reports "error".
        registry.unRegisterServer("SSM_A", callBack);
        // In order: a1 registered, the equal server refused, a2 replacing a1, the unregister, and
        // the repeated unregister.
        assertEquals(Arrays.asList("ok", "error", "ok", "ok", "error"), results);
    }

    @Test
    public void bridgePassesSourceDataToDestination() throws Exception {
        String src = fifo("src");
        // A loopback listener on a free port with a backlog of 1 plays the receiving end. The 5 s
        // timeout makes accept() throw rather than hang.
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            caster.setSoTimeout(5000);
            // The bridge is registered before either server and names both ends by server key and
            // device name.
            registry.registerBridge(new SensorServerBridge("SSM_A", "DEV", "SSM_B", "DEV"), callBack);
            registry.registerServer(serial("SSM_A", src), callBack);
            SensorServer<Observer, Subject<Observer>> dst = server("SSM_B",
                    new ImpTcpClient("DEV", new ConnectionParam("127.0.0.1," + caster.getLocalPort())));
            registry.registerServer(dst, callBack);
            try (Socket board = caster.accept()) {
                board.setSoTimeout(5000);
                assertTrue(connected(registry.get("SSM_A"), true));
                assertTrue(connected(dst, true));
                // Opening the FIFO read-write does not wait for another reader on Linux, unlike a
                // write-only open.
                try (FileChannel in = FileChannel.open(new File(src).toPath(), StandardOpenOption.READ, StandardOpenOption.WRITE)) {
                    in.write(ByteBuffer.wrap(new byte[]{(byte) 0xD3, 0x00, 0x13}));
                }
                byte[] got = new byte[3];
                InputStream stream = board.getInputStream();
                // A stream that closes early reads -1, which becomes 0xFF and fails the
                // comparison. The socket timeout turns a silent stream into an exception after 5
                // s.
                for (int i = 0; i < got.length; i++) {
                    got[i] = (byte) stream.read();
                }
                assertArrayEquals(new byte[]{(byte) 0xD3, 0x00, 0x13}, got);
            }
        }
    }
}
