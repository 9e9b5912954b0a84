/*
 * Tests SysOperator's getters against the SysModel table, writing rows with SysDaoImpl using
 * REPLACE and emptying the table before and after. With two rows, the getters return the fields of
 * the one inserted last, which also has the later login time. With no row, or an unset field, they
 * return empty text.
 */
package com.tj.cn.baseframework.api;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.dao.impl.SysDaoImpl;
import com.tj.cn.baseframework.po.SysModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SysOperatorTest {

    private static void insert(final SysModel model) {
        // The callback returns one model's ContentValues for the single insert.
        new SysDaoImpl().insert(new SqlParam.Builder("SysModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return model.getContentValues();
            }
        });
    }

    private static void deleteAll() {
        // The SqlParam has no conditions, and the test relies on this call leaving no SysModel
        // rows.
        new SysDaoImpl().delete(new SqlParam.Builder("SysModel").build(), new DeleteCallback() {
            @Override
            public void deleteReal(boolean isDelete, int index) {
            }
        });
    }

    @Test
    public void gettersReadTheLatestSysRowAndGiveEmptyTextWithout() {
        // The database is opened before any DAO call.
        CanBus.Instance().getDb().open();
        deleteAll();
        try {
            // no row: "" rather than null, so it can be a selection argument
            assertEquals("", SysOperator.getSiteIntervalId());
            assertEquals("", SysOperator.getMachineId());

            SysModel older = new SysModel();
            older.setRandomCode("sys-old");
            older.setMachineId("machine-old");
            // The older row has a machine id and login time 1000; the latest has 2000 and none,
            // which is what the machine id check depends on.
            older.setLoginTime(1000L);
            insert(older);
            SysModel latest = new SysModel();
            latest.setRandomCode("sys-new");
            latest.setLoginTime(2000L);
            latest.setSiteIntervalId("zone-7");
            latest.setTerminalId("term-7");
            latest.setAreaId("area-7");
            latest.setSiteId("site-7");
            latest.setSectName("sect-7");
            insert(latest);

            assertEquals("zone-7", SysOperator.getSiteIntervalId());
            assertEquals("term-7", SysOperator.getTerminalId());
            assertEquals("area-7", SysOperator.getAreaId());
            assertEquals("site-7", SysOperator.getSiteId());
            assertEquals("sect-7", SysOperator.getSectName());
            // the latest row has no machine id: "" even though an older row has one
            assertEquals("", SysOperator.getMachineId());
        } finally {
            // Run in finally so the rows never leak into other tests, even when an assertion
            // fails.
            deleteAll();
        }
    }
}
