/*
 * Exercises the shared ConfigUtil singleton. setValue validates and persists a value, the getters
 * parse with defaults for unset keys, and init() reloads values written to the CustomProperties
 * store by another writer. setUp opens the bus database and snapshots the keys the tests change
 * successfully. tearDown writes those values back so later tests see the same settings.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import com.tj.cn.baseframework.bus.base.CanBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    private final ConfigUtil config = ConfigUtil.getInstance();
    /** Values before the test, put back afterwards: the settings are shared by all tests. */
    private final Map<String, String> before = new HashMap<>();

    @Before
    public void setUp() {
        // The database is opened before any setting is read or written.
        CanBus.Instance().getDb().open();
        // These are the only keys either test changes successfully; the refused writes in the
        // second test leave their keys untouched.
        for (String key : new String[]{ConfigUtil.TENSION_HEAVY, ConfigUtil.GNSS_MODEL_X, ConfigUtil.GNSS_MODEL_METHOD,
                ConfigUtil.HAMMER_NAME, ConfigUtil.ENCODER_IS_DATUM}) {
            before.put(key, config.getValue(key));
        }
    }

    @After
    public void tearDown() {
        for (Map.Entry<String, String> entry : before.entrySet()) {
            config.setValue(entry.getKey(), entry.getValue());
        }
    }

    @Test
    public void savedSettingsAreReadBackAfterInit() {
        // true means the value parsed and was stored.
        assertTrue(config.setValue(ConfigUtil.TENSION_HEAVY, "35.5"));
        assertTrue(config.setValue(ConfigUtil.GNSS_MODEL_X, "1.25"));
        assertTrue(config.setValue(ConfigUtil.GNSS_MODEL_METHOD, "1"));
        // A row stored by another writer is seen only once init() loads the store
        new CustomProperties().setProperty(ConfigUtil.HAMMER_NAME, "H-12");
        // The direct store write is not yet visible through the getter.
        assertEquals("", config.getHammerName());

        ConfigUtil.init();

        assertEquals("H-12", config.getHammerName());
        assertEquals(35.5f, config.getTensionHeavy(), 0f);
        GnssModelSet set = config.getGnssMoudleSet();
        assertEquals(1.25, set.getGnssModelX(), 0);
        assertEquals(1, set.getGnssModelMethod());
        // A freshly loaded store shows that setValue persisted the value as text.
        CustomProperties stored = new CustomProperties();
        stored.load();
        assertEquals("35.5", stored.getProperty(ConfigUtil.TENSION_HEAVY, null));
    }

    @Test
    public void unsetKeysGiveDefaultsAndUnparsableValuesAreRefused() {
        // Defaults for unset keys: minimum height 3, maximum random 20, project closed, and an
        // empty address.
        assertEquals(3f, config.getEncoderMinHeight(), 0f);
        assertEquals(20, config.getProjectMaxRandom());
        assertFalse(config.getIsOpenProject());
        assertEquals("", config.getValue(ConfigUtil.TENSION_ADDRESS));

        // Text for a float key, a decimal for an integer key and "yes" for a boolean key are each
        // refused. The getters keep 0.01 and 3.
        assertFalse(config.setValue(ConfigUtil.ENCODER_UNIT, "abc"));
        assertFalse(config.setValue(ConfigUtil.WORK_START_TIME, "2.5"));
        assertFalse(config.setValue(ConfigUtil.ENCODER_IS_DATUM, "yes"));
        assertEquals(0.01f, config.getEncoderUnit(), 0f);
        assertEquals(3, config.getWorkStartTime());

        assertTrue(config.setValue(ConfigUtil.ENCODER_IS_DATUM, "true"));
        assertTrue(config.getEncoderIsDatum());
    }
}
