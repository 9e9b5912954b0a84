/*
 * Pairs an RFID key string with an integer order and converts the pair to column values for
 * writing and back from a cursor row.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

public class RfidModel extends DatabaseModel {
    private static final String TAG = "RfidModel";
    private String RfidKey;
    private int RfidOrder;

    public String getRfidKey() {
        return RfidKey;
    }

    public void setRfidKey(String rfidKey) {
        RfidKey = rfidKey;
    }

    public int getRfidOrder() {
        return RfidOrder;
    }

    public void setRfidOrder(int rfidOrder) {
        RfidOrder = rfidOrder;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("RfidKey", RfidKey);
        cv.put("RfidOrder", RfidOrder);
        return cv;
    }

    /**
     * Takes the key from column 1 and the order from column 2 and never reads column 0, so the
     * query must put these two values in those positions.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        setRfidKey(cur.getString(1));
        setRfidOrder(cur.getInt(2));
    }
}
