/*
 * Holds one result record and converts it both ways between fields and a database row for the
 * table named by @Table. getContentValues turns every field into a named column value for writing,
 * and fromDdCursor fills the fields back from a cursor row by position rather than by name. Both
 * methods list the columns in the same order. That order differs from the field declarations in
 * one place: IsUpload comes twelfth, right after UUID. Reading therefore depends on the cursor's
 * columns arriving in the write order. The getters and setters only read and assign fields.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;

import net.sqlcipher.Cursor;

@Table(name = "ResultModel")
public class ResultModel extends DatabaseModel {
    /**
     * PileNo, UUID and the other String fields stay null until set, and ContentValues.put stores a
     * null String as a null column value.
     */
    private String PileNo;
    /**
     * SinksTime, SinkeTime, SinkaTime and TimesTamp are longs written as longs and read back with
     * getLong, so whatever unit the caller uses passes through unchanged.
     */
    private long SinksTime;
    private long SinkeTime;
    private long SinkaTime;
    private long TimesTamp;
    /**
     * Float fields are read back with getFloat, so a value kept at double precision in the
     * database returns at float precision.
     */
    private float Penetration;
    private float PileDepth;
    private String Actualloc;
    private int PileDiameter;
    private String HolePeople;
    private String UUID;
    private String SiteIntervalId;
    private int PileDepthCount;
    private String MachineId;
    private int Type;
    private int HoleDeviationX;
    private int HoleDeviationY;
    private int Row;
    private int Sequence;
    private int HammerCount;
    private float DrillingHeight;
    private String Designloc;
    private float HammerWeight;
    private String HammerInfoId;
    private String HammerName;
    private float TampingEnergy;
    /**
     * IsUpload is declared last but is written and read at index 11, between UUID and
     * SiteIntervalId. Moving it in only one of the two methods would shift every column after it
     * by one.
     */
    private int IsUpload;

    /**
     * Builds one entry per field, 27 in all, each keyed by its column name. Primitive fields are
     * boxed, so an unset number is written as 0 or 0.0 rather than null.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        cvs.put("PileNo", PileNo);
        cvs.put("SinksTime", SinksTime);
        cvs.put("SinkeTime", SinkeTime);
        cvs.put("SinkaTime", SinkaTime);
        cvs.put("TimesTamp", TimesTamp);
        cvs.put("Penetration", Penetration);
        cvs.put("PileDepth", PileDepth);
        cvs.put("Actualloc", Actualloc);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("HolePeople", HolePeople);
        cvs.put("UUID", UUID);
        cvs.put("IsUpload", IsUpload);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("PileDepthCount", PileDepthCount);
        cvs.put("MachineId", MachineId);
        cvs.put("Type", Type);
        cvs.put("HoleDeviationX", HoleDeviationX);
        cvs.put("HoleDeviationY", HoleDeviationY);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("HammerCount", HammerCount);
        cvs.put("DrillingHeight", DrillingHeight);
        cvs.put("Designloc", Designloc);
        cvs.put("HammerWeight", HammerWeight);
        cvs.put("HammerInfoId", HammerInfoId);
        cvs.put("HammerName", HammerName);
        cvs.put("TampingEnergy", TampingEnergy);
        return cvs;
    }

    /**
     * Reads the current row by column index 0 through 26, so the query must select the columns in
     * exactly the order getContentValues puts them; for example, index 10 is UUID and index 11 is
     * IsUpload. It does not move the cursor, so the caller must place it on a row first.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        this.PileNo = cur.getString(0);
        this.SinksTime = cur.getLong(1);
        this.SinkeTime = cur.getLong(2);
        this.SinkaTime = cur.getLong(3);
        this.TimesTamp = cur.getLong(4);
        this.Penetration = cur.getFloat(5);
        this.PileDepth = cur.getFloat(6);
        this.Actualloc = cur.getString(7);
        this.PileDiameter = cur.getInt(8);
        this.HolePeople = cur.getString(9);
        this.UUID = cur.getString(10);
        this.IsUpload = cur.getInt(11);
        this.SiteIntervalId = cur.getString(12);
        this.PileDepthCount = cur.getInt(13);
        this.MachineId = cur.getString(14);
        this.Type = cur.getInt(15);
        this.HoleDeviationX = cur.getInt(16);
        this.HoleDeviationY = cur.getInt(17);
        this.Row = cur.getInt(18);
        this.Sequence = cur.getInt(19);
        this.HammerCount = cur.getInt(20);
        this.DrillingHeight = cur.getFloat(21);
        this.Designloc = cur.getString(22);
        this.HammerWeight = cur.getFloat(23);
        this.HammerInfoId = cur.getString(24);
        this.HammerName = cur.getString(25);
        this.TampingEnergy = cur.getFloat(26);
    }

    public String getPileNo() {
        return PileNo;
    }

    public void setPileNo(String pileNo) {
        PileNo = pileNo;
    }

    public long getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(long sinksTime) {
        SinksTime = sinksTime;
    }

    public long getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(long sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    public float getPenetration() {
        return Penetration;
    }

    public void setPenetration(float penetration) {
        Penetration = penetration;
    }

    public float getPileDepth() {
        return PileDepth;
    }

    public void setPileDepth(float pileDepth) {
        PileDepth = pileDepth;
    }

    public String getActualloc() {
        return Actualloc;
    }

    public void setActualloc(String actualloc) {
        Actualloc = actualloc;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    /**
     * UUID is a plain String field written under the key "UUID". Nothing in this class generates
     * it, so it stays null unless a caller sets it before saving.
     */
    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public int getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public int getPileDepthCount() {
        return PileDepthCount;
    }

    public void setPileDepthCount(int pileDepthCount) {
        PileDepthCount = pileDepthCount;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getHoleDeviationX() {
        return HoleDeviationX;
    }

    public void setHoleDeviationX(int holeDeviationX) {
        HoleDeviationX = holeDeviationX;
    }

    public int getHoleDeviationY() {
        return HoleDeviationY;
    }

    public void setHoleDeviationY(int holeDeviationY) {
        HoleDeviationY = holeDeviationY;
    }

    public int getRow() {
        return Row;
    }

    public void setRow(int row) {
        Row = row;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public int getHammerCount() {
        return HammerCount;
    }

    public void setHammerCount(int hammerCount) {
        HammerCount = hammerCount;
    }

    public float getDrillingHeight() {
        return DrillingHeight;
    }

    public void setDrillingHeight(float drillingHeight) {
        DrillingHeight = drillingHeight;
    }

    public String getDesignloc() {
        return Designloc;
    }

    public void setDesignloc(String designloc) {
        Designloc = designloc;
    }

    public float getHammerWeight() {
        return HammerWeight;
    }

    public void setHammerWeight(float hammerWeight) {
        HammerWeight = hammerWeight;
    }

    public String getHammerInfoId() {
        return HammerInfoId;
    }

    public void setHammerInfoId(String hammerInfoId) {
        HammerInfoId = hammerInfoId;
    }

    public String getHammerName() {
        return HammerName;
    }

    public void setHammerName(String hammerName) {
        HammerName = hammerName;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }
}
