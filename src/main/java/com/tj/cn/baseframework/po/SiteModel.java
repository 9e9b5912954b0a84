/*
 * Describes a site within an area, with AreaId and SiteId both flagged primaryKey in their @Column
 * annotations. It is saved to and loaded from a database row through getContentValues and
 * fromDdCursor, and passed between Android components as a Parcelable. All of these paths use the
 * same nine strings in the same order: DbName, ZoneCode, AreaName, SiteCode, the three mile
 * strings, AreaId and SiteId. A new field has to be added in that same position in all four
 * places: the Parcel constructor, writeToParcel, getContentValues and fromDdCursor.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Column;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;

import net.sqlcipher.Cursor;

@Table(name = "SiteModel")
public class SiteModel extends DatabaseModel implements Parcelable {

    @Column(fieldName = "DbName")
    private String DbName; //数据库文件名

    @Column(fieldName = "ZoneCode")
    private String ZoneCode; //标段编号

    @Column(fieldName = "AreaName")
    private String AreaName; //标段名称

    @Column(fieldName = "SiteCode")
    private String SiteCode; //站段编号

    @Column(fieldName = "SiteStartMile")
    private String SiteStartMile; //站段起始里程

    @Column(fieldName = "SiteEndMile")
    private String SiteEndMile; //站段结束里程

    @Column(fieldName = "SiteCenterMile")
    private String SiteCenterMile; //站段中心里程

    /**
     * AreaId and SiteId are the only fields flagged primaryKey.
     */
    @Column(fieldName = "AreaId", primaryKey = true)
    private String AreaId;
    @Column(fieldName = "SiteId", primaryKey = true)
    private String SiteId;

    /**
     * Leaves every field null until it is set through the setters, fromDdCursor or the Parcel
     * constructor.
     */
    public SiteModel() {
    }

    /**
     * Reads the nine strings in the order writeToParcel wrote them. A Parcel carries no field
     * names, so a mismatch in order would silently swap values.
     */
    protected SiteModel(Parcel in) {
        DbName = in.readString();
        ZoneCode = in.readString();
        AreaName = in.readString();
        SiteCode = in.readString();
        SiteStartMile = in.readString();
        SiteEndMile = in.readString();
        SiteCenterMile = in.readString();
        AreaId = in.readString();
        SiteId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild SiteModel objects from a Parcel. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<SiteModel> CREATOR = new Creator<SiteModel>() {
        @Override
        public SiteModel createFromParcel(Parcel in) {
            return new SiteModel(in);
        }

        @Override
        public SiteModel[] newArray(int size) {
            return new SiteModel[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("DbName", DbName);
        cvs.put("ZoneCode", ZoneCode);
        cvs.put("AreaName", AreaName);
        cvs.put("SiteCode", SiteCode);
        cvs.put("SiteStartMile", SiteStartMile);
        cvs.put("SiteEndMile", SiteEndMile);
        cvs.put("SiteCenterMile", SiteCenterMile);
        cvs.put("AreaId", AreaId);
        cvs.put("SiteId", SiteId);
        return cvs;
    }

    /**
     * Reads columns 0 through 8 by index in the order getContentValues writes them, so the query
     * must select them in that order. It does not move the cursor.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        this.DbName = cur.getString(0);
        this.ZoneCode = cur.getString(1);
        this.AreaName = cur.getString(2);
        this.SiteCode = cur.getString(3);
        this.SiteStartMile = cur.getString(4);
        this.SiteEndMile = cur.getString(5);
        this.SiteCenterMile = cur.getString(6);
        this.AreaId = cur.getString(7);
        this.SiteId = cur.getString(8);
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        DbName = dbName;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String zoneCode) {
        ZoneCode = zoneCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getSiteCode() {
        return SiteCode;
    }

    public void setSiteCode(String siteCode) {
        SiteCode = siteCode;
    }

    public String getSiteStartMile() {
        return SiteStartMile;
    }

    public void setSiteStartMile(String siteStartMile) {
        SiteStartMile = siteStartMile;
    }

    public String getSiteEndMile() {
        return SiteEndMile;
    }

    public void setSiteEndMile(String siteEndMile) {
        SiteEndMile = siteEndMile;
    }

    public String getSiteCenterMile() {
        return SiteCenterMile;
    }

    public void setSiteCenterMile(String siteCenterMile) {
        SiteCenterMile = siteCenterMile;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each string with writeString, which accepts null, so an unset field arrives as null
     * on the reading side. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DbName);
        dest.writeString(ZoneCode);
        dest.writeString(AreaName);
        dest.writeString(SiteCode);
        dest.writeString(SiteStartMile);
        dest.writeString(SiteEndMile);
        dest.writeString(SiteCenterMile);
        dest.writeString(AreaId);
        dest.writeString(SiteId);
    }
}
