/*
 * Stores one mileage label with three coordinate pairs, labelled L, C and R. It moves them between
 * a database row and ContentValues in one column order: Mile first, then Lx through Ry.
 * fromDdCursor reads by position from 0 to 6, so the cursor must list the columns in that order.
 * toString renders all seven values on a single line.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

public class RoadModel extends DatabaseModel {
    private String Mile;
    private double Lx;
    private double Ly;
    private double Cx;
    private double Cy;
    private double Rx;
    private double Ry;

    public String getMile() {
        return Mile;
    }

    public void setMile(String mile) {
        Mile = mile;
    }

    public double getLx() {
        return Lx;
    }

    public void setLx(double lx) {
        Lx = lx;
    }

    public double getLy() {
        return Ly;
    }

    public void setLy(double ly) {
        Ly = ly;
    }

    public double getCx() {
        return Cx;
    }

    public void setCx(double cx) {
        Cx = cx;
    }

    public double getCy() {
        return Cy;
    }

    public void setCy(double cy) {
        Cy = cy;
    }

    public double getRx() {
        return Rx;
    }

    public void setRx(double rx) {
        Rx = rx;
    }

    public double getRy() {
        return Ry;
    }

    public void setRy(double ry) {
        Ry = ry;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Mile", getMile());
        contentValues.put("Lx", getLx());
        contentValues.put("Ly", getLy());
        contentValues.put("Cx", getCx());
        contentValues.put("Cy", getCy());
        contentValues.put("Rx", getRx());
        contentValues.put("Ry", getRy());
        return contentValues;
    }

    /**
     * Assigns through the setters rather than the fields; the setters only assign, so the result
     * is the same either way.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        this.setMile(cur.getString(0));
        this.setLx(cur.getDouble(1));
        this.setLy(cur.getDouble(2));
        this.setCx(cur.getDouble(3));
        this.setCy(cur.getDouble(4));
        this.setRx(cur.getDouble(5));
        this.setRy(cur.getDouble(6));
    }

    /**
     * For Mile "K1" and coordinates 1 through 6 in field order, this yields
     * Mile:K1(Lx:1.0,Ly:2.0)---(Cx:3.0,Cy:4.0)---(Rx:5.0,6.0) followed by a line break. The last
     * pair prints its second value without a label.
     */
    @Override
    public String toString() {
        return "Mile:" +
                this.getMile() +
                "(Lx:" +
                this.getLx() +
                ",Ly:" +
                this.getLy() +
                ")" +
                "---" +
                "(Cx:" +
                this.getCx() +
                ",Cy:" +
                this.getCy() +
                ")" +
                "---" +
                "(Rx:" +
                this.getRx() +
                "," +
                this.getRy() +
                ")" +
                "\n";
    }
}
