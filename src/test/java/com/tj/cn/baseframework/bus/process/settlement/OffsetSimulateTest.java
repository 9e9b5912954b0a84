package com.tj.cn.baseframework.bus.process.settlement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OffsetSimulateTest {

    /**
     * Without random spread every drop of 10 simulates 0.8; drop 12 and then 13, asked past the
     * design count with a gap at 11, continue from it.
     */
    @Test
    public void dropsPastTheDesignCountWithAGapContinueFromTheHighestDrop() {
        OffsetSimulate simulate = new OffsetSimulate(0.8f, 10, 0.8f, 0, 0);
        assertEquals(-0.008f, simulate.getTamping(12), 1e-6);
        assertEquals(-0.008f, simulate.getTamping(13), 1e-6);
    }
}
