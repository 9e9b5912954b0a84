package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.geo.CutToRid;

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
     * The rig's cell is the work zone.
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
        assertEquals(1, source.getPilesInZone().size());
        assertEquals(here.getUUID(), source.getPilesInZone().get(0).getUUID());
    }

    /**
     * Cells loaded empty do not stop later loads: one cell further north, the piles two cells
     * north of the first position load.
     */
    @Test
    public void loadsCellsBeyondCellsLoadedEmpty() {
        PilePointModel ahead = Rig.pile(Rig.login(), "B1", 3376743.12, 532109.37);
        AutoDataSource source = new AutoDataSource();

        source.asynLoadData(532110.0, 3376544.0);
        source.asynLoadData(532110.0, 3376644.0);

        assertEquals(ahead.getUUID(), source.searchNearest(3376744.0, 532110.0).getUUID());
    }

    /**
     * A forced load reads the cells again, so a pile stored since the last load is found.
     */
    @Test
    public void aForcedLoadReadsTheCellsAgain() {
        String interval = Rig.login();
        Rig.pile(interval, "D1", 3376543.12, 532109.37);
        AutoDataSource source = new AutoDataSource();
        source.asynLoadData(532110.0, 3376544.0);
        PilePointModel added = Rig.pile(interval, "D2", 3376580.0, 532150.0);

        source.loadAllData(true, CutToRid.north2High(3376544.0), CutToRid.east2Low(532110.0));

        assertEquals(added.getUUID(), source.searchNearest(3376580.0, 532150.0).getUUID());
    }

    /**
     * An unparsable rid loads around the last center and leaves it the center, so a second one
     * does the same instead of throwing.
     */
    @Test
    public void unparsableRidsKeepTheLastCenter() {
        AutoDataSource source = new AutoDataSource();
        source.asynLoadData(532110.0, 3376544.0);

        source.asynLoadData("K1");
        source.asynLoadData("K1");
    }
}
