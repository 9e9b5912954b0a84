package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.po.PilePointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AutoDataSourceTest {

    /**
     * Loading at the rig's position fills the 100 m cell it stands in and the cells around it,
     * so the nearest pile is found there and in the cell to the north; cells further off stay out.
     */
    @Test
    public void loadsTheCellsAroundTheRig() {
        String interval = Rig.login();
        PilePointModel here = Rig.pile(interval, "A1", 3376543.12, 532109.37);
        PilePointModel north = Rig.pile(interval, "A2", 3376643.12, 532109.37);
        Rig.pile(interval, "A3", 3376843.12, 532109.37);
        AutoDataSource source = new AutoDataSource();

        source.asynLoadData(532110.0, 3376544.0);

        assertEquals(here.getUUID(), source.searchNearest(3376544.0, 532110.0).getUUID());
        assertEquals(north.getUUID(), source.searchNearest(3376650.0, 532110.0).getUUID());
        assertNull(source.searchNearest(3376850.0, 532110.0));
    }
}
