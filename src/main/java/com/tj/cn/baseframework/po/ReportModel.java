/*
 * Plain mutable holder for one pile's summary. Each getter returns its field and each setter
 * stores the argument as given, with no checks, conversion or derived values. Numbers therefore
 * start at 0 and the three String fields at null until something sets them.
 */
package com.tj.cn.baseframework.po;

/**
 * 桩报表：由一根桩的过程记录汇总而成，上传给服务器，不存表。
 * Field names follow ResultModel.
 */
public class ReportModel {
    /**
     * Row and Sequence are independent ints; this class does not check that together they identify
     * a unique pile.
     */
    private int Row;  //排号
    private int Sequence;  //序号
    private int PileDiameter;  //桩径
    private int ProcessCount;  //过程记录数
    /**
     * Whole millimetres in an int, as with HoleDeviationY, so a fractional deviation has to be
     * rounded or cut off before it is set.
     */
    private int HoleDeviationX;  //孔位偏差X（毫米）
    private int HoleDeviationY;  //孔位偏差Y（毫米）
    private long SinksTime;  //打桩开始时间
    private long SinkeTime;  //打桩结束时间
    /**
     * Not worked out from SinksTime and SinkeTime: even with start 1000 and end 4000 set, this
     * stays 0 until setSinkaTime is called. LiftaTime behaves the same way.
     */
    private long SinkaTime;  //打桩持续时间
    private long LiftsTime;  //拔桩开始时间
    private long LifteTime;  //拔桩结束时间
    private long LiftaTime;  //拔桩持续时间
    /**
     * Also never summed here: with SinkaTime 3000 and LiftaTime 2000, the report holds 5000 only
     * if the caller sets it.
     */
    private long TimesTamp;  //打桩与拔桩持续时间之和
    private float DrillDepth;  //打入深度
    private float Displacement;  //平均位移
    private float TampingEnergy;  //夯击能
    /**
     * HammerInfoId and HammerName are separate fields, and nothing here keeps them matched to the
     * same hammer.
     */
    private String HammerInfoId;  //夯锤ID
    private float HammerWeight;  //锤重
    private String HammerName;  //夯锤名称
    private float AvgPenetration;  //平均贯入度
    private int AllHammer;  //锤击数

    public int getRow() {
        return Row;
    }

    /**
     * The parameter is lowercase and the field capitalized, so the plain assignment needs no this
     * prefix; the same holds for every setter below.
     */
    public void setRow(int row) {
        Row = row;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public int getProcessCount() {
        return ProcessCount;
    }

    public void setProcessCount(int processCount) {
        ProcessCount = processCount;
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

    public long getLiftsTime() {
        return LiftsTime;
    }

    public void setLiftsTime(long liftsTime) {
        LiftsTime = liftsTime;
    }

    public long getLifteTime() {
        return LifteTime;
    }

    public void setLifteTime(long lifteTime) {
        LifteTime = lifteTime;
    }

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    public float getDrillDepth() {
        return DrillDepth;
    }

    public void setDrillDepth(float drillDepth) {
        DrillDepth = drillDepth;
    }

    public float getDisplacement() {
        return Displacement;
    }

    public void setDisplacement(float displacement) {
        Displacement = displacement;
    }

    public float getTampingEnergy() {
        return TampingEnergy;
    }

    public void setTampingEnergy(float tampingEnergy) {
        TampingEnergy = tampingEnergy;
    }

    public String getHammerInfoId() {
        return HammerInfoId;
    }

    public void setHammerInfoId(String hammerInfoId) {
        HammerInfoId = hammerInfoId;
    }

    public float getHammerWeight() {
        return HammerWeight;
    }

    public void setHammerWeight(float hammerWeight) {
        HammerWeight = hammerWeight;
    }

    public String getHammerName() {
        return HammerName;
    }

    public void setHammerName(String hammerName) {
        HammerName = hammerName;
    }

    /**
     * Average penetration is stored as given; nothing here relates it to AllHammer or DrillDepth.
     */
    public float getAvgPenetration() {
        return AvgPenetration;
    }

    public void setAvgPenetration(float avgPenetration) {
        AvgPenetration = avgPenetration;
    }

    public int getAllHammer() {
        return AllHammer;
    }

    /**
     * Accepts any int, including 0 or negatives, like the other setters.
     */
    public void setAllHammer(int allHammer) {
        AllHammer = allHammer;
    }
}
