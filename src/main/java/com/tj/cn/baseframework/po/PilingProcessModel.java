/*
 * Holds one real-time piling record and converts it between three forms: an Android Parcel, a
 * ContentValues map for the table named by the Table annotation, and a row read back from a
 * SQLCipher Cursor. Each form has its own field order. writeToParcel and the Parcel constructor
 * share one sequence, fromDdCursor reads fixed column indexes in a different sequence, and
 * getContentValues keys by column name, so its order does not matter. Adding or moving a field
 * means changing all three paths, keeping the Parcel pair in step. Id travels through the Parcel
 * and is read from the cursor, but is never put into ContentValues.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;

import net.sqlcipher.Cursor;

/**
 * 打桩实时记录数据表
 */
@Table(name = "PilingProcessModel")
public class PilingProcessModel extends DatabaseModel implements Parcelable {
    /**
     * 点位序号
     */
    private int Id;
    /**
     * 名称，指点名称
     */
    private String PileName;
    /**
     * X 坐标
     */
    private double CurrentX;
    /**
     * Y 坐标
     */
    private double CurrentY;
    /**
     * H 坐标
     */
    private float CurrentH;
    /**
     * 钻孔深度
     */
    private float DrillingDepth;
    /**
     * 桩的种类
     */
    private int PileType;
    /**
     * 钻机高度
     */
    private float DrillingHeight;
    /**
     * 时间戳
     */
    private long Timetemp;
    /**
     * 夯击能量
     */
    private float TampingEnergy;
    /**
     * 区域编号
     */
    private String UUID;
    /**
     * 偏移量
     */
    private double OffsetX;
    private double OffsetY;
    /**
     * 序号
     */
    private int OrderNumber;
    /**
     * 打桩内容数据类型
     */
    private int ZoneType;
    /**
     * 锤击数
     */
    private int HammerCount;
    /**
     * 透层（沉降）
     */
    private float Penetration;
    /**
     * 锤重
     */
    private float HammerWeight;
    /**
     * 纬度
     */
    private double Lat;
    /**
     * 经度
     */
    private double Lng;
    /**
     * 高度
     */
    private float Elevation;
    /**
     * 设备号
     */
    private String MachineId;
    /**
     * 锤ID
     */
    private String HammerInfoId;
    /**
     * 归分段的ID
     */
    private int GfType;
    /**
     * GPS QUALITY 区分Fix 和 DGPS
     */
    private int GpsQuality;
    /**
     * 搜索的卫星数量
     */
    private int GpsNumber;
    /**
     * 锤品牌名称
     */
    private String HammerName;

    /**
     * Leaves every numeric field at zero and every String at null until the setters or
     * fromDdCursor fill them in.
     */
    public PilingProcessModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id comes first in the Parcel, so a record passed between components keeps its row Id
        // even though getContentValues leaves it out.
        dest.writeInt(this.Id);
        dest.writeString(this.PileName);
        dest.writeString(this.UUID);
        dest.writeInt(this.OrderNumber);
        dest.writeInt(this.ZoneType);
        dest.writeLong(this.Timetemp);
        dest.writeDouble(this.CurrentX);
        dest.writeDouble(this.CurrentY);
        dest.writeFloat(this.CurrentH);
        dest.writeDouble(this.OffsetX);
        dest.writeDouble(this.OffsetY);
        dest.writeFloat(this.TampingEnergy);
        dest.writeFloat(this.DrillingDepth);
        dest.writeFloat(this.DrillingHeight);
        dest.writeInt(this.HammerCount);
        dest.writeInt(this.PileType);
        dest.writeFloat(this.Penetration);
        dest.writeFloat(this.HammerWeight);
        dest.writeDouble(this.Lat);
        dest.writeDouble(this.Lng);
        dest.writeFloat(this.Elevation);
        dest.writeString(this.MachineId);
        dest.writeString(this.HammerInfoId);
        // The order here is GfType, GpsNumber, GpsQuality, while the cursor reads GpsQuality
        // before GpsNumber. Copy this order from the Parcel constructor, not from fromDdCursor.
        dest.writeInt(this.GfType);
        dest.writeInt(this.GpsNumber);
        dest.writeInt(this.GpsQuality);
        dest.writeString(this.HammerName);
    }

    /**
     * Rebuilds a record from a Parcel by reading exactly the order writeToParcel wrote; CREATOR
     * calls it.
     */
    protected PilingProcessModel(Parcel in) {
        this.Id = in.readInt();
        this.PileName = in.readString();
        this.UUID = in.readString();
        this.OrderNumber = in.readInt();
        this.ZoneType = in.readInt();
        this.Timetemp = in.readLong();
        this.CurrentX = in.readDouble();
        this.CurrentY = in.readDouble();
        this.CurrentH = in.readFloat();
        this.OffsetX = in.readDouble();
        this.OffsetY = in.readDouble();
        this.TampingEnergy = in.readFloat();
        this.DrillingDepth = in.readFloat();
        this.DrillingHeight = in.readFloat();
        this.HammerCount = in.readInt();
        this.PileType = in.readInt();
        this.Penetration = in.readFloat();
        this.HammerWeight = in.readFloat();
        this.Lat = in.readDouble();
        this.Lng = in.readDouble();
        this.Elevation = in.readFloat();
        this.MachineId = in.readString();
        this.HammerInfoId = in.readString();
        this.GfType = in.readInt();
        this.GpsNumber = in.readInt();
        this.GpsQuality = in.readInt();
        this.HammerName = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild records from a Parcel. newArray
     * returns a typed array of the requested size with null entries.
     */
    public static final Creator<PilingProcessModel> CREATOR = new Creator<PilingProcessModel>() {
        @Override
        public PilingProcessModel createFromParcel(Parcel source) {
            return new PilingProcessModel(source);
        }

        @Override
        public PilingProcessModel[] newArray(int size) {
            return new PilingProcessModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double currentX) {
        CurrentX = currentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double currentY) {
        CurrentY = currentY;
    }

    public float getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(float currentH) {
        CurrentH = currentH;
    }

    public float getDrillingDepth() {
        return DrillingDepth;
    }

    public void setDrillingDepth(float drillingDepth) {
        DrillingDepth = drillingDepth;
    }

    public int getPileType() {
        return PileType;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public float getDrillingHeight() {
        return DrillingHeight;
    }

    public void setDrillingHeight(float drillingHeight) {
        DrillingHeight = drillingHeight;
    }

    public long getTimetemp() {
        return Timetemp;
    }

    public void setTimetemp(long timetemp) {
        Timetemp = timetemp;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public double getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(double offsetX) {
        OffsetX = offsetX;
    }

    public double getOffsetY() {
        return OffsetY;
    }

    public void setOffsetY(double offsetY) {
        OffsetY = offsetY;
    }

    public float getPenetration() {
        return Penetration;
    }

    public void setPenetration(float penetration) {
        Penetration = penetration;
    }

    public int getZoneType() {
        return ZoneType;
    }

    public void setZoneType(int zoneType) {
        ZoneType = zoneType;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        OrderNumber = orderNumber;
    }

    public int getHammerCount() {
        return HammerCount;
    }

    public void setHammerCount(int number) {
        HammerCount = number;
    }

    public float getHammerWeight() {
        return HammerWeight;
    }

    public void setHammerWeight(float hammerWeight) {
        HammerWeight = hammerWeight;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public float getElevation() {
        return Elevation;
    }

    public void setElevation(float elevation) {
        Elevation = elevation;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public String getHammerInfoId() {
        return HammerInfoId;
    }

    public void setHammerInfoId(String hammerInfoId) {
        HammerInfoId = hammerInfoId;
    }

    public int getGfType() {
        return GfType;
    }

    public void setGfType(int gfType) {
        GfType = gfType;
    }

    public int getGpsQuality() {
        return GpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        GpsQuality = gpsQuality;
    }

    public int getGpsNumber() {
        return GpsNumber;
    }

    public void setGpsNumber(int gpsNumber) {
        GpsNumber = gpsNumber;
    }

    public String getHammerName() {
        return HammerName;
    }

    public void setHammerName(String hammerName) {
        HammerName = hammerName;
    }

    @Override
    public ContentValues getContentValues() {
        // Maps 26 of the 27 fields to column names for an insert or update. Id is never put, so
        // values built here never write the Id column; Id is only read back, from cursor index 0.
        // Each key must match a table column name exactly, because the map is matched by name and
        // not by position.
        ContentValues cvs = new ContentValues();

        cvs.put("PileName", PileName);
        cvs.put("CurrentX", CurrentX);
        cvs.put("CurrentY", CurrentY);
        // CurrentH and the other float fields are stored as Float values, while CurrentX,
        // CurrentY, the offsets, Lat and Lng keep double precision.
        cvs.put("CurrentH", CurrentH);
        cvs.put("DrillingDepth", DrillingDepth);
        cvs.put("PileType", PileType);
        cvs.put("DrillingHeight", DrillingHeight);
        cvs.put("Timetemp", Timetemp);
        cvs.put("TampingEnergy", TampingEnergy);
        cvs.put("UUID", UUID);
        cvs.put("OffsetX", OffsetX);
        cvs.put("OffsetY", OffsetY);
        cvs.put("OrderNumber", OrderNumber);
        cvs.put("Penetration", Penetration);
        cvs.put("ZoneType", ZoneType);
        cvs.put("HammerCount", HammerCount);
        cvs.put("HammerWeight", HammerWeight);
        cvs.put("Lat", Lat);
        cvs.put("Lng", Lng);
        cvs.put("Elevation", Elevation);
        cvs.put("MachineId", MachineId);
        cvs.put("HammerInfoId", HammerInfoId);
        cvs.put("GfType", GfType);
        cvs.put("GpsNumber", GpsNumber);
        cvs.put("GpsQuality", GpsQuality);
        cvs.put("HammerName", HammerName);

        return cvs;
    }

    /**
     * Reads by column index, not by name. The query must return Id at index 0, then the other 26
     * columns in the table's order (BaseDbComponent), ending with HammerName at index 26. Any
     * other column order loads values into the wrong fields.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        this.Id = cur.getInt(0);
        this.PileName = cur.getString(1);
        this.CurrentX = cur.getDouble(2);
        this.CurrentY = cur.getDouble(3);
        this.CurrentH = cur.getFloat(4);
        this.DrillingDepth = cur.getFloat(5);
        this.PileType = cur.getInt(6);
        this.DrillingHeight = cur.getFloat(7);
        // Timetemp is read with getLong to match the long put by getContentValues. getInt would
        // truncate any value above 2147483647.
        this.Timetemp = cur.getLong(8);
        this.TampingEnergy = cur.getFloat(9);
        this.UUID = cur.getString(10);
        this.OffsetX = cur.getDouble(11);
        this.OffsetY = cur.getDouble(12);
        this.OrderNumber = cur.getInt(13);
        this.Penetration = cur.getFloat(14);
        this.ZoneType = cur.getInt(15);
        this.HammerCount = cur.getInt(16);
        this.HammerWeight = cur.getFloat(17);
        this.Lat = cur.getDouble(18);
        this.Lng = cur.getDouble(19);
        this.Elevation = cur.getFloat(20);
        this.MachineId = cur.getString(21);
        this.HammerInfoId = cur.getString(22);
        this.GfType = cur.getInt(23);
        // GpsQuality sits at index 24 and GpsNumber at 25, the reverse of the Parcel order. Both
        // are ints, so swapping these two indexes would load the wrong values without raising any
        // error.
        this.GpsQuality = cur.getInt(24);
        this.GpsNumber = cur.getInt(25);
        this.HammerName = cur.getString(26);

    }

}
