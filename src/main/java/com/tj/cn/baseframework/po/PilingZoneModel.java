/*
 * Holds the settings of one piling zone, keyed by SiteIntervalId. It converts the zone between a
 * Parcel, a ContentValues map for the table named by the Table annotation, and a row from a
 * SQLCipher Cursor. Column annotations give each field's column name and type and mark
 * SiteIntervalId as the primary key. Three orders must be kept: writeToParcel and the Parcel
 * constructor share one, fromDdCursor reads fixed indexes starting with SiteIntervalId, and
 * getContentValues keys by name. clone returns a separate instance with all 17 fields copied
 * through the setters.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Column;
import com.tj.cn.baseframework.bus.db.dbhelper.db.FieldType;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;

import net.sqlcipher.Cursor;

/**
 * 打桩里程桩管理表数据
 */
@Table(name = "PilingZoneModel")
public class PilingZoneModel extends DatabaseModel implements Parcelable {


    /**
     * 工点ID
     */
    @Column(fieldName = "SiteId", type = FieldType.TEXT)
    private String SiteId;
    /**
     * 分区ID
     */
    @Column(fieldName = "SiteIntervalId", primaryKey = true, type = FieldType.TEXT)
    private String SiteIntervalId;
    /**
     * 地址起始点
     */
    @Column(fieldName = "StartMile")
    private String StartMile;
    /**
     * 地址结束点
     */
    @Column(fieldName = "EndMile")
    private String EndMile;
    /**
     * 分区总长度
     */
    @Column(fieldName = "Length", type = FieldType.REAL)
    private float Length;
    /**
     * 桩的种类
     */
    @Column(fieldName = "PileType", type = FieldType.INTEGER)
    private int PileType;
    /**
     * 控制沉降
     */
    @Column(fieldName = "Settlement", type = FieldType.REAL)
    private float Settlement;
    /**
     * 下锤能量
     */
    @Column(fieldName = "Energy", type = FieldType.REAL)
    private float Energy;
    /**
     * 纵向间距
     */
    @Column(fieldName = "VSpacing", type = FieldType.REAL)
    private float VSpacing;
    /**
     * 横向间距
     */
    @Column(fieldName = "HSpacing", type = FieldType.REAL)
    private float HSpacing;
    /**
     * 制作工艺
     */
    @Column(fieldName = "MakeType", type = FieldType.INTEGER)
    private int MakeType;
    /**
     * 设计桩径
     */
    @Column(fieldName = "PileDiameter", type = FieldType.INTEGER)
    private int PileDiameter;
    /**
     * 设计孔数
     */
    @Column(fieldName = "DesignNum", type = FieldType.INTEGER)
    private int DesignNum;
    /**
     * 分区类型
     */
    @Column(fieldName = "ZoneType", type = FieldType.INTEGER)
    private int ZoneType;
    /**
     * 分区名称
     */
    @Column(fieldName = "PilingZoneName")
    private String PilingZoneName;
    /**
     * 属于某个段的标识
     */
    @Column(fieldName = "GfType", type = FieldType.INTEGER)
    private int GfType;
    /**
     * 落锤数
     */
    @Column(fieldName = "DropCount", type = FieldType.INTEGER)
    private int DropCount;

    /**
     * clone uses this constructor. It leaves Strings null and numbers zero until the setters run.
     */
    public PilingZoneModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SiteId);
        dest.writeString(this.SiteIntervalId);
        dest.writeInt(this.PileType);
        dest.writeFloat(this.VSpacing);
        dest.writeFloat(this.HSpacing);
        dest.writeInt(this.MakeType);
        dest.writeInt(this.PileDiameter);
        dest.writeInt(this.DesignNum);
        dest.writeInt(this.ZoneType);
        dest.writeFloat(this.Settlement);
        dest.writeFloat(this.Energy);
        dest.writeString(this.StartMile);
        dest.writeString(this.EndMile);
        dest.writeFloat(this.Length);
        dest.writeString(this.PilingZoneName);
        dest.writeInt(this.GfType);
        dest.writeInt(this.DropCount);
    }

    /**
     * Reads back exactly the sequence writeToParcel wrote, one read per write; CREATOR calls it.
     */
    protected PilingZoneModel(Parcel in) {

        this.SiteId = in.readString();
        this.SiteIntervalId = in.readString();
        this.PileType = in.readInt();
        this.VSpacing = in.readFloat();
        this.HSpacing = in.readFloat();
        this.MakeType = in.readInt();
        this.PileDiameter = in.readInt();
        this.DesignNum = in.readInt();
        this.ZoneType = in.readInt();
        this.Settlement = in.readFloat();
        this.Energy = in.readFloat();
        this.StartMile = in.readString();
        this.EndMile = in.readString();
        this.Length = in.readFloat();
        this.PilingZoneName = in.readString();
        this.GfType = in.readInt();
        this.DropCount = in.readInt();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("SiteId", SiteId);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("StartMile", StartMile);
        cvs.put("EndMile", EndMile);
        cvs.put("Length", Length);
        cvs.put("PileType", PileType);
        cvs.put("Settlement", Settlement);
        cvs.put("Energy", Energy);
        cvs.put("VSpacing", VSpacing);
        cvs.put("HSpacing", HSpacing);
        cvs.put("MakeType", MakeType);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("DesignNum", DesignNum);
        cvs.put("ZoneType", ZoneType);
        cvs.put("PilingZoneName", PilingZoneName);
        cvs.put("GfType", GfType);
        cvs.put("DropCount", DropCount);
        return cvs;
    }
    @Override
    public void fromDdCursor(Cursor cur) {
        this.SiteIntervalId=cur.getString(0);
        this.SiteId = cur.getString(1);
        this.StartMile=cur.getString(2);
        this.EndMile=cur.getString(3);
        this.Length = cur.getFloat(4);
        this.PileType = cur.getInt(5);
        this.Settlement = cur.getFloat(6);
        this.Energy = cur.getFloat(7);
        this.VSpacing = cur.getFloat(8);
        this.HSpacing = cur.getFloat(9);
        this.MakeType = cur.getInt(10);
        this.PileDiameter = cur.getInt(11);
        this.DesignNum = cur.getInt(12);
        this.ZoneType = cur.getInt(13);
        this.PilingZoneName = cur.getString(14);
        this.GfType = cur.getInt(15);
        this.DropCount = cur.getInt(16);
    }
    @Override
    public PilingZoneModel clone() {
        PilingZoneModel model = new PilingZoneModel();
        model.setSiteId(this.getSiteId());
        model.setSiteIntervalId(this.getSiteIntervalId());
        model.setStartMile(this.getStartMile());
        model.setEndMile(this.getEndMile());
        model.setLength(this.getLength());
        model.setPileType(this.getPileType());
        model.setSettlement(this.getSettlement());
        model.setEnergy(this.getEnergy());
        model.setVSpacing(this.getVSpacing());
        model.setHSpacing(this.getHSpacing());
        model.setMakeType(this.getMakeType());
        model.setPileDiameter(this.getPileDiameter());
        model.setDesignNum(this.getDesignNum());
        model.setZoneType(this.getZoneType());
        model.setPilingZoneName(this.getPilingZoneName());
        model.setGfType(this.getGfType());
        model.setDropCount(this.getDropCount());
        return model;
    }
    public int getDropCount() {
        return DropCount;
    }

    public void setDropCount(int dropCount) {
        DropCount = dropCount;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public String getStartMile() {
        return StartMile;
    }

    public void setStartMile(String startMile) {
        StartMile = startMile;
    }

    public String getEndMile() {
        return EndMile;
    }

    public void setEndMile(String endMile) {
        EndMile = endMile;
    }

    public float getLength() {
        return Length;
    }

    public void setLength(float length) {
        Length = length;
    }

    public int getPileType() {
        return PileType;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public float getSettlement() {
        return Settlement;
    }

    public void setSettlement(float settlement) {
        Settlement = settlement;
    }

    public float getEnergy() {
        return Energy;
    }

    public void setEnergy(float energy) {
        Energy = energy;
    }

    public float getVSpacing() {
        return VSpacing;
    }

    public void setVSpacing(float VSpacing) {
        this.VSpacing = VSpacing;
    }

    public float getHSpacing() {
        return HSpacing;
    }

    public void setHSpacing(float HSpacing) {
        this.HSpacing = HSpacing;
    }

    public int getMakeType() {
        return MakeType;
    }

    public void setMakeType(int makeType) {
        MakeType = makeType;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public int getDesignNum() {
        return DesignNum;
    }

    public void setDesignNum(int designNum) {
        DesignNum = designNum;
    }

    public int getZoneType() {
        return ZoneType;
    }

    public void setZoneType(int zoneType) {
        ZoneType = zoneType;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }

    public void setPilingZoneName(String pilingZoneName) {
        PilingZoneName = pilingZoneName;
    }

    public int getGfType() {
        return GfType;
    }

    public void setGfType(int gfType) {
        GfType = gfType;
    }

    /**
     * Required by the Parcelable contract so Android can rebuild zones from a Parcel. newArray
     * returns a typed array of the requested size with null entries.
     */
    public static final Creator<PilingZoneModel> CREATOR = new Creator<PilingZoneModel>() {
        @Override
        public PilingZoneModel createFromParcel(Parcel source) {
            return new PilingZoneModel(source);
        }

        @Override
        public PilingZoneModel[] newArray(int size) {
            return new PilingZoneModel[size];
        }
    };


}
