/*
 * Checks how SsmNode builds sensor servers from the configured address keys. setUp opens the bus
 * database and blanks every address through a Settings object, so only the keys a test sets can
 * open a server. It also binds an observer that logs each register and unregister as
 * "+node:component" or "-node:component". Two tests give the board a FIFO made by mkfifo as its
 * serial port, checking that its stream is recorded and that it reconnects when silent. The third
 * checks which servers open, how their addresses are read, and that they drop when an address is
 * cleared or the node closes. tearDown closes the node before restoring the settings.
 */
package com.tj.cn.baseframework.bus.sensor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.NodeObserver;
import com.tj.cn.baseframework.bus.iot.Settings;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.commonutils.AppEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SsmNodeTest {

    /**
     * Every address key the node may read, blanked in setUp so that servers from earlier settings
     * cannot add events.
     */
    private static final String[] ADDRESSES = {ConfigUtil.CANINIT_ADDRESS, ConfigUtil.BOARD_ADDRESS,
            ConfigUtil.ANT3_ADDRESS, ConfigUtil.TENSION_ADDRESS, ConfigUtil.ENCODER_ADDRESS,
            ConfigUtil.INCLINATION_ADDRESS, ConfigUtil.TJS_ADDRESS, ConfigUtil.CONTROL_ADDRESS,
            ConfigUtil.CROS_ADDRESS, ConfigUtil.UPLOAD_ADDRESS, ConfigUtil.RATE_ADDRESS, ConfigUtil.SWIOT_ADDRESS};

    private final ConfigUtil config = ConfigUtil.getInstance();
    private final List<String> events = new ArrayList<>();
    /**
     * Remembers the values it overwrites so that restore() in tearDown can put them back.
     */
    private final Settings settings = new Settings();
    private SsmNode node;

    @Before
    public void setUp() {
        CanBus.Instance().getDb().open();
        for (String key : ADDRESSES) {
            settings.set(key, "");
        }
        node = new SsmNode();
        // Events are appended in arrival order, and the tests compare whole lists, so both order
        // and count matter.
        node.bindComponentObserver("test", new NodeObserver() {
            @Override
            public void componentRegister(String n, String component) {
                events.add("+" + n + ":" + component);
            }

            @Override
            public void componentUnRegister(String n, String component) {
                events.add("-" + n + ":" + component);
            }
        });
    }

    @After
    public void tearDown() {
        // Closing first unregisters the servers built from this test's addresses before those
        // addresses are restored.
        node.close();
        settings.restore();
    }

    /**
     * The board on a serial port played by a FIFO that nobody writes to yet, with the Standard
     * page's switch on; returns the FIFO.
     */
    private File silentBoard(String switchKey) throws Exception {
        File dir = Files.createTempDirectory("ssm").toFile();
        // deleteOnExit removes files in the reverse order they were registered, so the FIFO
        // registered next is deleted before its directory.
        dir.deleteOnExit();
        File fifo = new File(dir, "board");
        fifo.deleteOnExit();
        // Exit code 0 from mkfifo is required, because a missing FIFO would leave the board
        // without a port.
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        // The address takes the form "path,baud". The switch key is set in the same call, before
        // open() reads it.
        settings.set(switchKey, "true", ConfigUtil.BOARD_ADDRESS, fifo.getPath() + ",9600",
                ConfigUtil.BOARD_TRANS, "SerialPort");
        node.open();
        return fifo;
    }

    @Test
    public void recordSettingWritesTheBoardStreamToItsLogFile() throws Exception {
        File fifo = silentBoard(ConfigUtil.SENSOR_RECORD);
        // nanoTime makes the line unique, so a match in the day file cannot come from an earlier
        // run.
        String line = "$GPGGA,record-" + System.nanoTime() + "*00";
        // Opening a FIFO for writing waits until a reader has it open, so this only proceeds once
        // the board's connection is reading.
        try (FileOutputStream out = new FileOutputStream(fifo)) {
            out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        }
        // the Logger's day file, dated in GMT+8
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        File log = new File(AppEnvironment.getLogDir() + "Stream/BOARD-" + day.format(new Date()) + ".txt");
        // Rig.await polls every 20 ms for up to 5 s. The test needs both the file and the line,
        // because the day file may already hold other lines.
        assertTrue(Rig.await(() -> log.exists()
                && new String(Files.readAllBytes(log.toPath()), StandardCharsets.US_ASCII).contains(line), 5000));
    }

    /**
     * The sentinel time is the connection's own (10 s), shortened here.
     */
    @Test
    public void sentinelSettingReconnectsASilentBoard() throws Exception {
        silentBoard(ConfigUtil.SENSOR_SENTINEL);
        // At 300 ms, several silent periods fit inside the 5 s wait below.
        node.get(ComponentType.SSM_BOARD).getDevice("BOARD").getConnection().setSentinelTime(300);
        // This list type lets the observer append while the await condition iterates the list.
        final List<Integer> states = new CopyOnWriteArrayList<>();
        node.get(ComponentType.SSM_BOARD).bindDeviceObserver("test", new SensorDeviceObserver() {
            @Override
            public void deviceStateNotify(SensorDeviceState state) {
                states.add(state.getType());
            }
        });
        // A CONNECT must follow the first TIMEOUT. For example, [CONNECT, TIMEOUT, CONNECT] passes
        // and [CONNECT, TIMEOUT] does not. On failure the message shows the states seen.
        assertTrue(states.toString(), Rig.await(() -> states.contains(DeviceStateEnum.TIMEOUT.getType())
                && states.subList(states.indexOf(DeviceStateEnum.TIMEOUT.getType()), states.size())
                .contains(DeviceStateEnum.CONNECT.getType()), 5000));
    }

    @Test
    public void registersConfiguredServersAndSkipsTheRest() {
        // A path that nothing creates, yet the asserts below expect the tension server to register
        // with this address anyway.
        String serial = new File(System.getProperty("java.io.tmpdir"), "ssm-no-tty").getPath() + ",9600";
        config.setValue(ConfigUtil.TENSION_ADDRESS, serial);
        // A "host,port" address, which the upload server turns into the base URL checked below.
        config.setValue(ConfigUtil.UPLOAD_ADDRESS, "127.0.0.1,18080");

        node.open();

        // Exactly two registrations in this order; the servers for blank addresses add no event.
        assertEquals(Arrays.asList("+SSM:SSM_TENSION", "+SSM:SSM_UPLOAD"), events);
        assertTrue(node.get(ComponentType.SSM_TENSION) instanceof TensionServer);
        assertEquals(serial, node.get(ComponentType.SSM_TENSION).getDevice("TENSION").getConnection().getAddress());
        UploadServer upload = (UploadServer) node.get(ComponentType.SSM_UPLOAD);
        assertEquals("http://127.0.0.1:18080", upload.getBaseUrl());
        for (String key : new String[]{ComponentType.SSM_BOARD, ComponentType.SSM_ANT3, ComponentType.SSM_ENCODER,
                ComponentType.SSM_CROS, ComponentType.SSM_RATE, ComponentType.SSM_SWIOT, ComponentType.SSM_CAN}) {
            assertNull(key, node.get(key));
        }

        // Opening again after the address was cleared drops that server
        config.setValue(ConfigUtil.UPLOAD_ADDRESS, "");
        events.clear();
        node.open();
        assertTrue(events.contains("-SSM:SSM_UPLOAD"));
        assertNull(node.get(ComponentType.SSM_UPLOAD));

        events.clear();
        // After the upload server was dropped, only tension is left for close() to unregister.
        node.close();
        assertEquals(Arrays.asList("-SSM:SSM_TENSION"), events);
        assertNull(node.get(ComponentType.SSM_TENSION));
    }
}
