package com.tj.cn.baseframework.bus.track.map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MapAspectRatioTest {

    /**
     * The ratio stretches the visible height; a ratio of 0 or less is refused and leaves the map
     * as it was, and a good ratio is taken afterwards.
     */
    @Test
    public void aspectRatioRefusesOnlyNonPositiveValues() {
        Map map = new Map(new Size(100, 200));
        double height = map.getMapHeight();
        try {
            map.setPixelAspectRatio(0);
            fail("a ratio of 0 was taken");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(height, map.getMapHeight(), 1e-9);

        map.setPixelAspectRatio(2);
        assertEquals(2 * height, map.getMapHeight(), 1e-9);
        assertEquals(2 * map.getPixelWidth(), map.getPixelHeight(), 1e-9);
    }
}
