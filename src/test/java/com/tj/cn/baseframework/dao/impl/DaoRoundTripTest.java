/*
 * The tests share one pattern. The @Before opens the bus database, a model is written through its
 * DAO with Strategy.REPLACE and a callback from row, and it is read back with a SqlParam that
 * carries a selection and an order. The assertions check row order, the queryCount result, that
 * REPLACE keeps one row per key, and that doubles, floats and longs survive the round trip. One
 * test writes through insertAll on a compiled statement instead, and one goes through
 * CustomProperties rather than a DAO.
 */
package com.tj.cn.baseframework.dao.impl;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.sensor.base.config.CustomProperties;
import com.tj.cn.baseframework.po.DemModel;
import com.tj.cn.baseframework.po.HammerProcessModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.baseframework.po.RoadModel;

import net.sqlcipher.database.SQLiteStatement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Each DAO a job uses writes its model and reads it back, with the SqlParam the job builds.
 * The database files outlive a test, so every test uses keys of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    @Before
    public void openDb() {
        CanBus.Instance().getDb().open();
    }

    /**
     * Gives the same ContentValues for every index, so it only suits single-row inserts.
     */
    private static InsertCallback row(final DatabaseModel model) {
        return new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return model.getContentValues();
            }
        };
    }

    private static PilePointModel pile(String uuid, String zone, int row, int sequence) {
        PilePointModel pile = new PilePointModel();
        pile.setUUID(uuid);
        pile.setSiteIntervalId(zone);
        pile.setRow(row);
        pile.setSequence(sequence);
        // Six decimals check that the double column keeps its full precision.
        pile.setDesignX(3512345.678901);
        pile.setInfactH(12.5f);
        return pile;
    }

    @Test
    public void pilePointsOfAZoneComeBackInRowSequenceOrder() {
        PilePointDaoImpl dao = new PilePointDaoImpl();
        SqlParam insert = new SqlParam.Builder("PilePointModel").build();
        dao.insert(insert, Strategy.REPLACE, row(pile("pp-c", "zone-pp", 2, 1)));
        dao.insert(insert, Strategy.REPLACE, row(pile("pp-b", "zone-pp", 1, 2)));
        // The rows are written out of row/sequence order, so the order read back can only come
        // from the query's orderBy.
        dao.insert(insert, Strategy.REPLACE, row(pile("pp-a", "zone-pp", 1, 1)));
        dao.insert(insert, Strategy.REPLACE, row(pile("pp-x", "zone-other", 1, 0)));
        PilePointModel finished = pile("pp-b", "zone-pp", 1, 2);
        finished.setIsFinish(1);
        // pp-b is written again with REPLACE, so the zone must still hold three rows, and this
        // later copy with IsFinish 1 is the one read back.
        dao.insert(insert, Strategy.REPLACE, row(finished));

        // the query TrackDataSource loads a zone with
        SqlParam zone = new SqlParam.Builder("PilePointModel").selection("SiteIntervalId = ?", new String[]{"zone-pp"})
                .orderBy("Row ASC,Sequence ASC").build();
        // Rows sort by Row, then Sequence: (1,1) is pp-a, (1,2) is pp-b and (2,1) is pp-c. pp-x is
        // in another zone, so the selection leaves it out.
        List<PilePointModel> piles = dao.queryAll(zone);
        List<String> uuids = new ArrayList<>();
        for (PilePointModel p : piles) {
            uuids.add(p.getUUID());
        }
        assertEquals(Arrays.asList("pp-a", "pp-b", "pp-c"), uuids);
        assertEquals(3, dao.queryCount(zone));
        assertEquals(1, piles.get(1).getIsFinish());
        assertEquals(3512345.678901, piles.get(0).getDesignX(), 0);
        assertEquals(12.5f, piles.get(0).getInfactH(), 0);
    }

    @Test
    public void processRecordsOfAPileComeBackInTimeOrder() {
        PilingProcessDaoImpl dao = new PilingProcessDaoImpl();
        SqlParam insert = new SqlParam.Builder("PilingProcessModel").build();
        // The times are written out of order. Depth is time/1000, so 3000 gives 3.0, and each
        // field can be matched to its sorted position.
        for (long time : new long[]{3000L, 1000L, 2000L}) {
            PilingProcessModel record = new PilingProcessModel();
            record.setUUID("proc-1");
            record.setTimetemp(time);
            record.setDrillingDepth(time / 1000f);
            record.setHammerName("H" + time);
            dao.insert(insert, Strategy.REPLACE, row(record));
        }
        PilingProcessModel other = new PilingProcessModel();
        other.setUUID("proc-2");
        // This record belongs to another pile, and the UUID selection must leave it out.
        dao.insert(insert, Strategy.REPLACE, row(other));

        // the query ProcessComponent.getReport reads a pile's records with
        SqlParam pile = new SqlParam.Builder("PilingProcessModel").selection("UUID = ?", new String[]{"proc-1"})
                .orderBy("Timetemp").build();
        List<PilingProcessModel> records = dao.queryAll(pile);
        assertEquals(3, records.size());
        assertEquals(3, dao.queryCount(pile));
        for (int i = 0; i < 3; i++) {
            // After ordering by Timetemp, index i holds time 1000*(i+1); for example, index 0 has
            // 1000, depth 1 and hammer H1000.
            assertEquals(1000L * (i + 1), records.get(i).getTimetemp());
            assertEquals(i + 1f, records.get(i).getDrillingDepth(), 0);
            assertEquals("H" + 1000L * (i + 1), records.get(i).getHammerName());
        }
    }

    @Test
    public void resultRowIsReplacedByPileAndMachine() {
        ResultDaoImpl dao = new ResultDaoImpl();
        SqlParam insert = new SqlParam.Builder("ResultModel").build();
        for (String[] values : new String[][]{{"m1", "1"}, {"m1", "2"}, {"m2", "3"}}) {
            ResultModel result = new ResultModel();
            result.setUUID("res-1");
            result.setMachineId(values[0]);
            result.setRow(Integer.parseInt(values[1]));
            // m1 is written twice for res-1, so REPLACE must keep one row per pile and machine.
            dao.insert(insert, Strategy.REPLACE, row(result));
        }
        SqlParam pile = new SqlParam.Builder("ResultModel").selection("UUID = ?", new String[]{"res-1"})
                .orderBy("MachineId").build();
        List<ResultModel> results = dao.queryAll(pile);
        // Two rows remain: m1 with Row 2 from its second write, and m2 with Row 3.
        assertEquals(2, dao.queryCount(pile));
        assertEquals("m1", results.get(0).getMachineId());
        assertEquals(2, results.get(0).getRow());
        assertEquals(3, results.get(1).getRow());
    }

    @Test
    public void roadAndDemLinesRoundTrip() {
        RoadModelDaoImpl roads = new RoadModelDaoImpl();
        RoadModel road = new RoadModel();
        road.setMile("DK-rt1");
        road.setCx(501.25);
        road.setRy(-7.5);
        roads.insert(new SqlParam.Builder("Road").build(), Strategy.REPLACE, row(road));
        RoadModel read = null;
        // The Road table also holds other tests' rows, so the row is found by its Mile. If none
        // matches, read stays null and the next line throws.
        for (RoadModel r : roads.queryAll(new SqlParam.Builder("Road").build())) {
            if (r.getMile().equals("DK-rt1")) {
                read = r;
            }
        }
        assertEquals(501.25, read.getCx(), 0);
        assertEquals(-7.5, read.getRy(), 0);

        DemModelDaoImpl dems = new DemModelDaoImpl();
        // Order 2 is written before order 1, so only the orderBy can put them in sequence. H is
        // order*1.5, so the second point has 3.0.
        for (int order : new int[]{2, 1}) {
            DemModel dem = new DemModel();
            dem.setName("line-rt");
            dem.setGroupValue(9001);
            dem.setOrderValue(order);
            dem.setH(order * 1.5);
            dem.setColorValue(0xFF00FF);
            dems.insert(new SqlParam.Builder("Dem").build(), Strategy.REPLACE, row(dem));
        }
        // the query the data sources group DEM lines from
        List<DemModel> line = new ArrayList<>();
        for (DemModel d : dems.queryAll(new SqlParam.Builder("Dem").orderBy("GroupValue,OrderValue").build())) {
            // The Dem table is shared with other tests, so only group 9001 is kept.
            if (d.getGroupValue() == 9001) {
                line.add(d);
            }
        }
        assertEquals(2, line.size());
        assertEquals(1, line.get(0).getOrderValue());
        assertEquals(3.0, line.get(1).getH(), 0);
        assertEquals(0xFF00FF, line.get(1).getColorValue());
    }

    /**
     * A batch insert binds each row's columns in table order on the one compiled statement.
     */
    @Test
    public void roadsInsertedInABatchReadBack() {
        final String[] miles = {"DK-batch1", "DK-batch2"};
        new RoadModelDaoImpl().insertAll(new SqlParam.Builder("Road").build(), 0, miles.length, Strategy.REPLACE,
                new InsertAllCallback() {
                    @Override
                    public SQLiteStatement insertAllReal(SQLiteStatement statement, int index) {
                        // Columns bind by 1-based position. Column 1 is the Mile, columns 2 and 3
                        // are read back as Lx and Ly, and columns 4 to 7 stay null. For index 1
                        // this gives DK-batch2, 11.5 and 21.
                        statement.bindString(1, miles[index]);
                        statement.bindDouble(2, 10.5 + index);
                        statement.bindLong(3, 20 + index);
                        for (int column = 4; column <= 7; column++) {
                            statement.bindNull(column);
                        }
                        return statement;
                    }
                });
        List<RoadModel> read = new RoadModelDaoImpl().queryAll(new SqlParam.Builder("Road")
                .selection("Mile LIKE ?", new String[]{"DK-batch%"}).orderBy("Mile").build());
        assertEquals(2, read.size());
        assertEquals("DK-batch2", read.get(1).getMile());
        assertEquals(11.5, read.get(1).getLx(), 0);
        assertEquals(21, read.get(1).getLy(), 0);
    }

    @Test
    public void settingsAreStoredOncePerNameAndLoaded() {
        new CustomProperties().setProperty("rt.setting", "first");
        // The same name is set twice from separate instances. The load must see the later value,
        // and the table must hold a single row for it.
        new CustomProperties().setProperty("rt.setting", "second");
        CustomProperties loaded = new CustomProperties();
        loaded.load();
        // The default "none" would only come back if the load found no row for the name.
        assertEquals("second", loaded.getProperty("rt.setting", "none"));
        assertEquals(1, new ConfigDaoImpl().queryCount(new SqlParam.Builder("ConfigModel")
                .selection("Name = ?", new String[]{"rt.setting"}).build()));
    }

    @Test
    public void hammerProcessRowsRoundTrip() {
        HammerProcessDaoImpl dao = new HammerProcessDaoImpl();
        HammerProcessModel blow = new HammerProcessModel();
        blow.setUUID("hp-1");
        // A millisecond time too large for an int, which checks that the long column keeps it.
        blow.setTime(1700000000123L);
        blow.setHammer(4);
        blow.setDropHeight(8.5f);
        blow.setTampingEnergy(2500f);
        dao.insert(new SqlParam.Builder("HammerProcessModel").build(), Strategy.REPLACE, row(blow));
        List<HammerProcessModel> read = dao.queryAll(new SqlParam.Builder("HammerProcessModel")
                .selection("UUID = ?", new String[]{"hp-1"}).build());
        assertEquals(1, read.size());
        assertEquals(1700000000123L, read.get(0).getTime());
        assertEquals(4, read.get(0).getHammer());
        assertEquals(8.5f, read.get(0).getDropHeight(), 0);
        assertEquals(2500f, read.get(0).getTampingEnergy(), 0);
    }
}
