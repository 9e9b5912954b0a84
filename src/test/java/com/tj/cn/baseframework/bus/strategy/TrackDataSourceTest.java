/*
 * Seeds the DB_BASE tables PilePointModel, Road and Dem, then checks TrackDataSource. At
 * construction it must load zone Z1's piles in order, give the middle of their extent and find the
 * nearest pile of that zone only. After asynLoadCADData, polled for up to 5 s, roads must come
 * sorted by chainage and DEM points grouped by name.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.po.DemModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.track.base.module.Point2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TrackDataSourceTest {

    public static PilePointModel pile(String zone, String name, int row, int sequence, double north, double east) {
        PilePointModel pile = new PilePointModel();
        // The UUID joins zone and name, so equal pile names in different zones still give distinct
        // rows.
        pile.setUUID(zone + "-" + name);
        pile.setSiteIntervalId(zone);
        pile.setPileName(name);
        pile.setRow(row);
        pile.setSequence(sequence);
        // Design X holds the north value and design Y the east value, which is the reverse of the
        // map's X east, Y north.
        pile.setDesignX(north);
        pile.setDesignY(east);
        return pile;
    }

    private static RoadModel road(String mile) {
        RoadModel road = new RoadModel();
        road.setMile(mile);
        return road;
    }

    private static DemModel dem(String name, int group, int order, double north) {
        DemModel dem = new DemModel();
        dem.setName(name);
        dem.setGroupValue(group);
        dem.setOrderValue(order);
        dem.setN(north);
        return dem;
    }

    public static void insert(String table, List<? extends DatabaseModel> rows) {
        CanBus.Instance().getDb().getDb("DB_BASE").insertAll(new SqlParam.Builder(table).build(),
                Strategy.REPLACE, rows);
    }

    /**
     * The data source reads every road and DEM row, so these tables hold only the test's rows.
     */
    private static void replace(String table, List<? extends DatabaseModel> rows) {
        // The callback ignores the delete's outcome; the test's rows are inserted right after.
        CanBus.Instance().getDb().getDb("DB_BASE").delete(new SqlParam.Builder(table).build(), 0, 1,
                new DeleteCallback() {
                    @Override
                    public void deleteReal(boolean isDelete, int index) {
                    }
                });
        insert(table, rows);
    }

    /**
     * The zone's piles load at construction in row/sequence order; the nearest pile comes from
     * this zone only; roads load sorted by chainage and DEM points grouped by line name.
     */
    @Test
    public void loadsZonePilesRoadsAndDemAndFindsNearestPile() throws Exception {
        // The rows are inserted out of order (A2, B1, A1), so the name assertion checks sorting by
        // row, then sequence. X1 is in zone Z2.
        insert("PilePointModel", Arrays.asList(
                pile("Z1", "A2", 1, 2, 1000, 510),
                pile("Z1", "B1", 2, 1, 1020, 500),
                pile("Z1", "A1", 1, 1, 1000, 500),
                pile("Z2", "X1", 1, 1, 1001, 506)));
        // The chainages are given unsorted; the expected order is K0+020.5, K0+100, K0+120.
        replace("Road", Arrays.asList(road("K0+120"), road("K0+020.5"), road("K0+100")));
        // Ridge order 2 comes before order 1 here, so N must come back as 11 then 12, sorted by
        // order within the group.
        replace("Dem", Arrays.asList(dem("ridge", 1, 2, 12), dem("toe", 2, 1, 20), dem("ridge", 1, 1, 11)));

        TrackDataSource source = new TrackDataSource("Z1");

        List<String> names = new ArrayList<>();
        for (PilePointModel pile : source.getPilesInZone()) {
            names.add(pile.getPileName());
        }
        assertEquals(Arrays.asList("A1", "A2", "B1"), names);
        // Map orientation: X east, Y north; the middle of the zone's extent.
        Point2D center = source.getCenter();
        // Z1 spans east 500 to 510, so X is 505; it spans north 1000 to 1020, so Y is 1010.
        assertEquals(505, center.getX(), 1e-9);
        assertEquals(1010, center.getY(), 1e-9);
        // X1 of zone Z2 lies closer but belongs to another zone.
        assertEquals("A2", source.searchNearest(1001, 506).getPileName());
        // From (1030, 490), B1 at (1020, 500) is about 14.1 away and A1 at (1000, 500) about 31.6,
        // so B1 wins.
        assertEquals("B1", source.searchNearest(1030, 490).getPileName());
        // A source built without a zone has no piles to search and gives null.
        assertNull(new TrackDataSource().searchNearest(1000, 500));

        source.asynLoadCADData();
        long end = System.currentTimeMillis() + 5000;
        // getDemModels() counts name groups (ridge, toe), not points. On a timeout the loop simply
        // ends and the assertions below fail.
        while ((source.getRoadModels().size() < 3 || source.getDemModels().size() < 2)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<String> miles = new ArrayList<>();
        for (RoadModel road : source.getRoadModels()) {
            miles.add(road.getMile());
        }
        assertEquals(Arrays.asList("K0+020.5", "K0+100", "K0+120"), miles);
        List<DemModel> ridge = source.getDemModels().get("ridge");
        assertEquals(2, ridge.size());
        assertEquals(11, ridge.get(0).getN(), 0);
        assertEquals(12, ridge.get(1).getN(), 0);
    }
}
