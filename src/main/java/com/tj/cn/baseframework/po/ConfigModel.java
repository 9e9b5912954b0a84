/*
 * Holds one configuration row of name, value and update time. It converts the row to ContentValues
 * keyed by column name for writes and fills it back from a cursor by column position for reads.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

/**
 * <br>功能： 配置表：汇总所有配置项
 *
 */
public class ConfigModel extends DatabaseModel {
	private String Name;
	private String Value;
	private long UpdateTime;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public long getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(long updateTime) {
		UpdateTime = updateTime;
	}
	@Override
	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("Name", getName());
		contentValues.put("Value", getValue());
		contentValues.put("UpdateTime", getUpdateTime());
		return contentValues;
	}
	@Override
	public void fromDdCursor(Cursor cur) {
		// Columns are read by position, so the cursor must list Name, Value and UpdateTime in that
		// order, at indexes 0, 1 and 2.
		int i = 0;
		this.setName(cur.getString(i++));
		this.setValue(cur.getString(i++));
		this.setUpdateTime(cur.getLong(i++));
	}

}
