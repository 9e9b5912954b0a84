package com.tj.cn.baseframework.bus.sensor;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.NodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SsmNodeTest {

    private static final String[] ADDRESSES = {ConfigUtil.CANINIT_ADDRESS, ConfigUtil.BOARD_ADDRESS,
            ConfigUtil.ANT3_ADDRESS, ConfigUtil.TENSION_ADDRESS, ConfigUtil.ENCODER_ADDRESS,
            ConfigUtil.INCLINATION_ADDRESS, ConfigUtil.TJS_ADDRESS, ConfigUtil.CONTROL_ADDRESS,
            ConfigUtil.CROS_ADDRESS, ConfigUtil.UPLOAD_ADDRESS, ConfigUtil.RATE_ADDRESS, ConfigUtil.SWIOT_ADDRESS};

    private final ConfigUtil config = ConfigUtil.getInstance();
    private final Map<String, String> before = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private SsmNode node;

    @Before
    public void setUp() {
        CanBus.Instance().getDb().open();
        for (String key : ADDRESSES) {
            before.put(key, config.getValue(key));
            config.setValue(key, "");
        }
        node = new SsmNode();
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
        node.close();
        for (Map.Entry<String, String> entry : before.entrySet()) {
            config.setValue(entry.getKey(), entry.getValue());
        }
    }

    @Test
    public void registersConfiguredServersAndSkipsTheRest() {
        String serial = new File(System.getProperty("java.io.tmpdir"), "ssm-no-tty").getPath() + ",9600";
        config.setValue(ConfigUtil.TENSION_ADDRESS, serial);
        config.setValue(ConfigUtil.UPLOAD_ADDRESS, "127.0.0.1,18080");

        node.open();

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
        node.close();
        assertEquals(Arrays.asList("-SSM:SSM_TENSION"), events);
        assertNull(node.get(ComponentType.SSM_TENSION));
    }
}
