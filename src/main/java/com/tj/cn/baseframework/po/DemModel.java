/*
 * Holds one row with a name, three double columns N, E and H, and three int columns for order,
 * group and color. It converts the row to ContentValues by column name and fills it from a cursor
 * by column position; toString gives a one-line text form.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

public class DemModel extends DatabaseModel {

	private String Name;
	private double N;
	private double E;
	private double H;
	private int OrderValue;
	private int GroupValue;
	private int ColorValue;

	public String getName() {
		return this.Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public double getN() {
		return N;
	}

	public void setN(double n) {
		N = n;
	}

	public double getE() {
		return E;
	}

	public void setE(double e) {
		E = e;
	}

	public double getH() {
		return H;
	}

	public void setH(double h) {
		H = h;
	}

	public int getOrderValue() {
		return OrderValue;
	}

	public void setOrderValue(int orderValue) {
		OrderValue = orderValue;
	}

	public int getGroupValue() {
		return GroupValue;
	}

	public void setGroupValue(int groupValue) {
		GroupValue = groupValue;
	}

	public int getColorValue() {
		return ColorValue;
	}

	public void setColorValue(int colorValue) {
		ColorValue = colorValue;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("Name", getName());
		values.put("N", getN());
		values.put("E", getE());
		values.put("H", getH());
		values.put("OrderValue", getOrderValue());
		values.put("GroupValue", getGroupValue());
		values.put("ColorValue", getColorValue());
		return values;
	}

	@Override
	public void fromDdCursor(Cursor cur) {
		// Reads by position: the cursor must hold Name, N, E, H, OrderValue, GroupValue and
		// ColorValue at indexes 0 through 6.
		int i = 0;
		this.setName(cur.getString(i++));
		this.setN(cur.getDouble(i++));
		this.setE(cur.getDouble(i++));
		this.setH(cur.getDouble(i++));
		this.setOrderValue(cur.getInt(i++));
		this.setGroupValue(cur.getInt(i++));
		this.setColorValue(cur.getInt(i++));
	}

	@Override
	public String toString() {
		// ColorValue is not part of the text. For example, Name A with N 1.0, E 2.0, H 3.0,
		// OrderValue 4 and GroupValue 5 gives Name:A(N:1.0,E:2.0,H:3.0,OrderValue:4,GroupValue:5
		// followed by a newline.
		return "Name:" + getName() + "(N:" + getN() + ",E:" + getE() + ",H:" + getH() + ",OrderValue:" + getOrderValue() + ",GroupValue:" + getGroupValue() + "\n";
	}

}
