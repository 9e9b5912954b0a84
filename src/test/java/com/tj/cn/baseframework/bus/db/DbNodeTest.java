/*
 * Exercises DbNode and its DbComponent against SQLite under Robolectric: schema and default-row
 * creation on open, the order of query callbacks, and update and delete counts. setUp opens a
 * fresh node for each test and takes its DB_BASE component. rows() runs raw SQL through a Recorder
 * and strips the before and after marks. insertRoad writes one Road row with REPLACE, so a
 * repeated Mile overwrites the earlier row. Every query reports through before, then one call per
 * row or a single empty or error call, then after.
 */
package com.tj.cn.baseframework.bus.db;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbNodeTest {

    private DbNode node;
    private DbComponent base;

    @Before
    public void setUp() {
        node = new DbNode();
        node.open();
        base = node.getDb("DB_BASE");
    }

    /** Records the callback's calls: before, one entry per row, empty, error, after. */
    private static class Recorder extends QueryCallback {
        final List<String> events = new ArrayList<>();
        /**
         * The index of the column whose value each row adds to events, read as a string.
         */
        final int column;

        Recorder(int column) {
            this.column = column;
        }

        @Override
        public void before() {
            events.add("before");
        }

        @Override
        public void after() {
            events.add("after");
        }

        @Override
        public void error(String error) {
            events.add("error");
        }

        @Override
        protected void queryReal(CursorProxy cursor) {
            events.add(cursor.getString(column));
        }

        @Override
        protected void queryEmptyReal(String error) {
            events.add("empty");
        }
    }

    private static List<String> rows(DbComponent db, String sql, String... args) {
        Recorder recorder = new Recorder(0);
        db.rawQuery(sql, args, recorder);
        // Drops the first and last events, the before and after marks, leaving one value per row.
        // A query with no rows would leave just "empty", and a failed one just "error".
        return recorder.events.subList(1, recorder.events.size() - 1);
    }

    private void insertRoad(final String mile, final double lx) {
        // With REPLACE, a second insert under an existing Mile replaces that row instead of adding
        // one, as the query test relies on.
        base.insert(new SqlParam.Builder("Road").build(), 0, 1, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                ContentValues values = new ContentValues();
                values.put("Mile", mile);
                values.put("Lx", lx);
                return values;
            }
        });
    }

    @Test
    public void openCreatesSchemaAndDefaultZoneOnce() {
        // CanBus opens DB twice; a close and reopen must reuse the same components
        node.open();
        node.close();
        node.open();
        // The reopen must hand back the very same component object, not a new one.
        assertSame(base, node.getDb("DB_BASE"));
        String tables = "SELECT name FROM sqlite_master WHERE type = 'table'";
        assertTrue(rows(base, tables).containsAll(Arrays.asList("SysModel", "SiteModel", "PilingZoneModel",
                "PilePointModel", "PilingProcessModel", "HammerProcessModel", "ResultModel", "HammerInfoModel",
                "Road", "Dem", "UserModel")));
        assertTrue(rows(node.getDb("DB_CONFIG"), tables).contains("ConfigModel"));
        assertEquals(Arrays.asList("1"), rows(base, "PRAGMA user_version"));
        // Exactly one default zone row is expected, so neither the second open nor the reopen
        // added another.
        assertEquals(Arrays.asList("Default|点库|0"), rows(base,
                "SELECT SiteIntervalId || '|' || PilingZoneName || '|' || PileType FROM PilingZoneModel"));
    }

    @Test
    public void queryHandsEachMatchingRowOnceInOrder() {
        insertRoad("QK2", 2);
        insertRoad("QK1", 1);
        // Same Mile as the row before, so it replaces that row: the Q% filter then sees two rows,
        // QK1 and QK2, not three.
        insertRoad("QK1", 5.5);
        insertRoad("XK1", 9);
        SqlParam param = new SqlParam.Builder("Road").selection("Mile LIKE ?", new String[]{"Q%"})
                .orderBy("Mile").build();
        Recorder recorder = new Recorder(0);
        // query returns true when at least one row matched; the next test shows false for no rows
        // and for an error.
        assertTrue(base.query(param, recorder));
        assertEquals(Arrays.asList("before", "QK1", "QK2", "after"), recorder.events);
        // count() counts the rows handed to queryReal, here QK1 and QK2.
        assertEquals(2, recorder.count());
        assertEquals(2, base.queryCount(param));
        // REPLACE kept the second value written under the same key
        assertEquals(Arrays.asList("5.5"), rows(base, "SELECT Lx FROM Road WHERE Mile = ?", "QK1"));
    }

    @Test
    public void queryReportsNoRowsAndFailures() {
        Recorder empty = new Recorder(0);
        // A query with no match returns false, takes the empty path, and leaves count at zero.
        assertFalse(base.query(new SqlParam.Builder("Road").selection("Mile = ?", new String[]{"none"}).build(), empty));
        assertEquals(Arrays.asList("before", "empty", "after"), empty.events);
        assertEquals(0, empty.count());

        Recorder failed = new Recorder(0);
        // A missing table takes the error path, still wrapped by before and after.
        assertFalse(base.query(new SqlParam.Builder("NoSuchTable").build(), failed));
        assertEquals(Arrays.asList("before", "error", "after"), failed.events);
    }

    @Test
    public void updateAndDeleteCountChangedRows() {
        insertRoad("UK1", 1);
        SqlParam one = new SqlParam.Builder("Road").selection("Mile = ?", new String[]{"UK1"}).build();
        UpdateCallback update = new UpdateCallback() {
            @Override
            public ContentValues updateReal(int index) {
                ContentValues values = new ContentValues();
                values.put("Ly", 7.5);
                return values;
            }
        };
        // Only Ly is written; count() then holds the number of rows changed, which is 1.
        base.update(one, Strategy.REPLACE, 0, 1, update);
        assertEquals(1, update.count());
        assertEquals(Arrays.asList("7.5"), rows(base, "SELECT Ly FROM Road WHERE Mile = ?", "UK1"));

        final List<Boolean> deleted = new ArrayList<>();
        DeleteCallback delete = new DeleteCallback() {
            @Override
            public void deleteReal(boolean isDelete, int index) {
                deleted.add(isDelete);
            }
        };
        // The first delete removes the row and reports true; the second finds nothing and reports
        // false, so count stays at 1.
        base.delete(one, 0, 1, delete);
        base.delete(one, 0, 1, delete);
        assertEquals(Arrays.asList(true, false), deleted);
        assertEquals(1, delete.count());
        assertEquals(0, base.queryCount(one));
    }
}
