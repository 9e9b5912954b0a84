package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Test support: settings a test changes (they outlive the test), put back by restore(), which
 * also lets the sensor node drop the servers the test configured.
 */
public class Settings {
    private final Map<String, String> saved = new LinkedHashMap<>();

    public void set(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            if (!saved.containsKey(keyValues[i])) {
                saved.put(keyValues[i], ConfigUtil.getInstance().getValue(keyValues[i]));
            }
            assertTrue(keyValues[i], ConfigUtil.getInstance().setValue(keyValues[i], keyValues[i + 1]));
        }
    }

    public void restore() {
        for (Map.Entry<String, String> entry : saved.entrySet()) {
            ConfigUtil.getInstance().setValue(entry.getKey(), entry.getValue());
        }
        saved.clear();
        CanBus.Instance().getSsm().openSensors();
    }
}
