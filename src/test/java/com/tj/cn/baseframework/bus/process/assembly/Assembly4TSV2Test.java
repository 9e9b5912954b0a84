/*
 * Drives one hammer blow through Assembly4TSV2 using the Rig helpers. The settings, the opened
 * sensors, the logged-in interval and the pile are prepared first. An observer then collects each
 * process record the assembly reports while tension, encoder and GNSS samples are fed in by hand.
 * The sensor and mould components are bound before any sample arrives. The finally block unbinds
 * them, stops the assembly and restores the settings, which outlive the test.
 */
package com.tj.cn.baseframework.bus.process.assembly;

import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Assembly4TSV2Test {

    /**
     * Tension samples with the winch encoder: datum, armed low, lifted 6 m on the pile's design
     * point (a northing a float keeps only to 0.25 m) and released give one blow of 6 m there.
     */
    @Test
    public void tensionSamplesCountABlowFromTheEncoderDrop() {
        // Tension above heavy 20 counts as loaded and below empty 5 as empty. Each encoder count
        // is 0.01 m, so a rise of 600 counts is 6 m, well above the 1 m minimum height.
        Rig.settings(ConfigUtil.TENSION_HEAVY, "20", ConfigUtil.TENSION_EMPTY, "5",
                ConfigUtil.TENSION_HEAVY_SCALE, "1", ConfigUtil.TENSION_EMPTY_SCALE, "1",
                ConfigUtil.ENCODER_CW, "0", ConfigUtil.ENCODER_UNIT, "0.01", ConfigUtil.ENCODER_MIN_HEIGHT, "1",
                ConfigUtil.HAMMER_WEIGHT, "10", ConfigUtil.PROJECT_OPEN, "false");
        Rig.openSensors();
        // The pile sits on the design point that Rig.fix below reports, in an interval that
        // login() has just created.
        PilePointModel pile = Rig.pile(Rig.login(), "C3", 3376543.12, 532109.37);
        Assembly4TSV2 assembly = new Assembly4TSV2(2, pile, 0, 0);
        final List<PilingProcessModel> records = new ArrayList<>();
        // Records arrive only through this observer, so the list holds every blow the assembly
        // reported.
        assembly.bindProcessTrackObserver("test", new ProcessTrackObserver() {
            @Override
            public void ownerTrackNotify(PilingProcessModel record) {
                records.add(record);
            }
        });
        assembly.bindSsmComponent(true);
        assembly.bindMouldComponent(true);
        try {
            // A quality 4 epoch at the pile's own grid point, so the blow should carry a zero
            // offset.
            Rig.fix(3376543.12, 532109.37, 4);
            Rig.encoder(1000);
            // Two loaded samples at count 1000 come before the lift, with 25 above the heavy
            // threshold of 20.
            assembly.tensionChanged(2, 25);
            assembly.tensionChanged(2, 25);
            Rig.encoder(1600);
            assembly.tensionChanged(2, 25);
            // A value of 2 is below the empty threshold of 5, so this sample releases the hammer
            // and ends the blow.
            assembly.tensionChanged(1, 2);

            assertEquals(1, records.size());
            PilingProcessModel blow = records.get(0);
            assertEquals(1, blow.getHammerCount());
            // The drop is (1600 - 1000) × 0.01 = 6 m.
            assertEquals(6f, blow.getDrillingHeight(), 1e-4);
            // A float at a northing near 3.38e6 steps by 0.25 m, so a 1e-3 tolerance fails if the
            // offset passes through a float.
            assertEquals(0, blow.getOffsetX(), 1e-3);
            assertEquals(0, blow.getOffsetY(), 1e-3);
        } finally {
            // Unbinding and stopping before restore() means the components stop listening before
            // their sensors' settings are put back.
            assembly.bindSsmComponent(false);
            assembly.bindMouldComponent(false);
            assembly.stop();
            Rig.restore();
        }
    }
}
