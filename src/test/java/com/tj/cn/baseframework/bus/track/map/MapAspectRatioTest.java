package com.tj.cn.baseframework.bus.track.map;

import com.tj.cn.commonutils.track.base.module.BoundingBox;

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

    /**
     * Zooming to a box 40 wide on a map 100 px wide makes a pixel 0.4 wide.
     */
    @Test
    public void zoomToBoxSetsThePixelSize() {
        Map map = new Map(new Size(100, 200));
        map.ZoomToBox(new BoundingBox(0, 0, 40, 10));
        assertEquals(40, map.getZoom(), 1e-9);
        assertEquals(0.4, map.getPixelSize(), 1e-6);
    }
}
