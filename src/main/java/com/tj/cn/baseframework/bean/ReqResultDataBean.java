/*
 * Holds one result record of a pile or tamping run and moves it between Android components as a
 * Parcelable. The record holds identifiers, start and end times, tamping and sinking measurements,
 * design and actual positions, and five spare strings. Callers fill it through the setters.
 * Android flattens it with writeToParcel and rebuilds it through CREATOR, which calls the
 * protected Parcel constructor. That constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two lists must always change together. No field is checked or
 * derived; each getter returns what was last set or read.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqResultDataBean implements Parcelable {
    private String uuid;//唯一号
    private String PileAreaId;//桩区域号
    private String PileName;//桩名称
    private double PileDiameter;//桩径
    /**
     * SinksTime and SinkeTime are free-form strings with no format check, while the heartbeat time
     * is a long. A null string survives the parcel round trip because Parcel.writeString and
     * readString both accept null.
     */
    private String SinksTime;//起沉 时间
    private String SinkeTime;//沉毕 时间
    private long SinkaTime;//心跳时间
    private float TampingSettlement;//静沉量
    private float FallDistance;//落距
    private float DesignFallDistance;//设计落距
    private float TampingEnergy;//夯击能量
    private int rammerId;//夯锤编码
    private float rammerWeight;//夯锤重量
    private int ProcessCount;//夯击次数
    /**
     * MachineId has no marker for an unset value. An instance built with the no-argument
     * constructor reports 0 until setMachineId is called.
     */
    private int MachineId;
    /**
     * Both coordinate values are stored as single strings. Nothing here splits or parses them, so
     * their format is whatever the caller sets.
     */
    private String LonAndLat;
    private String CarLonAndLat;
    private float Depth;//沉管深度
    private float Frequency;//振动频率
    private float Height;//架体高度
    /**
     * PileType accepts any int. The listed codes are not enforced by the setter or by the parcel
     * constructor.
     */
    private int PileType;//1空2拔,3填和测试
    private int Row;//列号
    private int Sequence;//排号
    private double OffsetX;//偏差
    private double OffsetY;//偏差
    private double CurrentX;//竖直度
    private double CurrentY;//竖直度
    private double CurrentH;//沉桩深度
    private double DesignX;//竖直度
    private double DesignY;//竖直度
    private double DesignH;//沉桩深度
    private int TampingNumber;//夯击序号
    private int FillingNumber; //填料量
    /**
     * RammerQuality is a separate float from rammerWeight, and neither is computed from the other.
     * TampingEnergy is likewise stored as given, not derived from weight and fall distance.
     */
    private float RammerQuality;
    private int PileTag;  //是否初设漏桩重打 标识
    /**
     * The five Freedom strings have no fixed meaning in this class. They are the last values in
     * the parcel, after PileTag.
     */
    private String Freedom1;
    private String Freedom2;
    private String Freedom3;
    private String Freedom4;
    private String Freedom5;

    /**
     * Leaves every number at 0 and every string at null. A record built this way and parcelled
     * before its setters run arrives with those defaults.
     */
    public ReqResultDataBean() {

    }

    /**
     * Only CREATOR calls this constructor. Each read must match the type and position of the write
     * in writeToParcel. Reading a float where a double was written, or skipping one field,
     * misaligns every later field.
     */
    protected ReqResultDataBean(Parcel in) {
        uuid = in.readString();
        PileAreaId = in.readString();
        PileName = in.readString();
        PileDiameter = in.readDouble();
        SinksTime = in.readString();
        SinkeTime = in.readString();
        SinkaTime = in.readLong();
        TampingSettlement = in.readFloat();
        FallDistance = in.readFloat();
        DesignFallDistance = in.readFloat();
        TampingEnergy = in.readFloat();
        rammerId = in.readInt();
        rammerWeight = in.readFloat();
        ProcessCount = in.readInt();
        MachineId = in.readInt();
        LonAndLat = in.readString();
        CarLonAndLat = in.readString();
        Depth = in.readFloat();
        Frequency = in.readFloat();
        Height = in.readFloat();
        PileType = in.readInt();
        Row = in.readInt();
        Sequence = in.readInt();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readDouble();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readDouble();
        TampingNumber = in.readInt();
        FillingNumber = in.readInt();
        RammerQuality = in.readFloat();
        PileTag = in.readInt();

        // To add a new field, append a read here and a matching write at the same position in
        // writeToParcel.
        Freedom1 = in.readString();
        Freedom2 = in.readString();
        Freedom3 = in.readString();
        Freedom4 = in.readString();
        Freedom5 = in.readString();
    }


    /**
     * The flags argument is ignored. Each field goes out in its declared Java type with no
     * scaling, so a float written here comes back as the same float.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(PileAreaId);
        dest.writeString(PileName);
        dest.writeDouble(PileDiameter);
        dest.writeString(SinksTime);
        dest.writeString(SinkeTime);
        dest.writeLong(SinkaTime);
        dest.writeFloat(TampingSettlement);
        dest.writeFloat(FallDistance);
        dest.writeFloat(DesignFallDistance);
        dest.writeFloat(TampingEnergy);
        dest.writeInt(rammerId);
        dest.writeFloat(rammerWeight);
        dest.writeInt(ProcessCount);
        dest.writeInt(MachineId);
        dest.writeString(LonAndLat);
        dest.writeString(CarLonAndLat);
        dest.writeFloat(Depth);
        dest.writeFloat(Frequency);
        dest.writeFloat(Height);
        dest.writeInt(PileType);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeDouble(CurrentH);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeDouble(DesignH);
        dest.writeInt(TampingNumber);
        dest.writeInt(FillingNumber);
        dest.writeFloat(RammerQuality);
        dest.writeInt(PileTag);
        dest.writeString(Freedom1);
        dest.writeString(Freedom2);
        dest.writeString(Freedom3);
        dest.writeString(Freedom4);
        dest.writeString(Freedom5);

    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which fits because every
     * field is a primitive or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. newArray only
     * allocates a null-filled array of the requested size.
     */
    public static final Creator<ReqResultDataBean> CREATOR = new Creator<ReqResultDataBean>() {
        @Override
        public ReqResultDataBean createFromParcel(Parcel in) {
            return new ReqResultDataBean(in);
        }

        @Override
        public ReqResultDataBean[] newArray(int size) {
            return new ReqResultDataBean[size];
        }
    };

    /**
     * The getters and setters below only read and assign fields, with no copying, validation or
     * range checks.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPileAreaId() {
        return PileAreaId;
    }

    /**
     * The fields start with a capital letter and the parameters with a lower-case one. Java is
     * case-sensitive, so the assignment works without this even though the names differ only in
     * case.
     */
    public void setPileAreaId(String pileAreaId) {
        PileAreaId = pileAreaId;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
    }

    public double getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(double pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getSinksTime() {
        return SinksTime;
    }

    public void setSinksTime(String sinksTime) {
        SinksTime = sinksTime;
    }

    public String getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(String sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public float getTampingSettlement() {
        return TampingSettlement;
    }

    public void setTampingSettlement(float tampingSettlement) {
        TampingSettlement = tampingSettlement;
    }

    public float getFallDistance() {
        return FallDistance;
    }

    public void setFallDistance(float fallDistance) {
        FallDistance = fallDistance;
    }

    public float getDesignFallDistance() {
        return DesignFallDistance;
    }

    public void setDesignFallDistance(float designFallDistance) {
        DesignFallDistance = designFallDistance;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }

    public int getRammerId() {
        return rammerId;
    }

    public void setRammerId(int rammerId) {
        this.rammerId = rammerId;
    }

    public float getRammerWeight() {
        return rammerWeight;
    }

    public void setRammerWeight(float rammerWeight) {
        this.rammerWeight = rammerWeight;
    }

    public int getProcessCount() {
        return ProcessCount;
    }

    public void setProcessCount(int processCount) {
        ProcessCount = processCount;
    }

    public int getMachineId() {
        return MachineId;
    }

    public void setMachineId(int machineId) {
        MachineId = machineId;
    }

    public String getLonAndLat() {
        return LonAndLat;
    }

    public void setLonAndLat(String lonAndLat) {
        LonAndLat = lonAndLat;
    }

    public String getCarLonAndLat() {
        return CarLonAndLat;
    }

    public void setCarLonAndLat(String carLonAndLat) {
        CarLonAndLat = carLonAndLat;
    }

    public float getDepth() {
        return Depth;
    }

    public void setDepth(float depth) {
        Depth = depth;
    }

    public float getFrequency() {
        return Frequency;
    }

    public void setFrequency(float frequency) {
        Frequency = frequency;
    }

    public float getHeight() {
        return Height;
    }

    public void setHeight(float height) {
        Height = height;
    }

    public int getPileType() {
        return PileType;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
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

    public double getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(double currentH) {
        CurrentH = currentH;
    }

    public double getDesignX() {
        return DesignX;
    }

    public void setDesignX(double designX) {
        DesignX = designX;
    }

    public double getDesignY() {
        return DesignY;
    }

    public void setDesignY(double designY) {
        DesignY = designY;
    }

    public double getDesignH() {
        return DesignH;
    }

    public void setDesignH(double designH) {
        DesignH = designH;
    }

    public int getTampingNumber() {
        return TampingNumber;
    }

    public void setTampingNumber(int tampingNumber) {
        TampingNumber = tampingNumber;
    }

    public int getFillingNumber() {
        return FillingNumber;
    }

    public void setFillingNumber(int fillingNumber) {
        FillingNumber = fillingNumber;
    }

    public float getRammerQuality() {
        return RammerQuality;
    }

    public void setRammerQuality(float rammerQuality) {
        RammerQuality = rammerQuality;
    }

    public int getPileTag() {
        return PileTag;
    }

    public void setPileTag(int pileTag) {
        PileTag = pileTag;
    }

    public String getFreedom1() {
        return Freedom1;
    }

    public void setFreedom1(String freedom1) {
        Freedom1 = freedom1;
    }

    public String getFreedom2() {
        return Freedom2;
    }

    public void setFreedom2(String freedom2) {
        Freedom2 = freedom2;
    }

    public String getFreedom3() {
        return Freedom3;
    }

    public void setFreedom3(String freedom3) {
        Freedom3 = freedom3;
    }

    public String getFreedom4() {
        return Freedom4;
    }

    public void setFreedom4(String freedom4) {
        Freedom4 = freedom4;
    }

    public String getFreedom5() {
        return Freedom5;
    }

    public void setFreedom5(String freedom5) {
        Freedom5 = freedom5;
    }
}
