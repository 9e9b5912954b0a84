/*
 * Plain data for one fix epoch, with public fields and no behaviour, filled field by field by
 * BoardParser.parseGGA.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 一个定位历元的主板数据，经纬度为度，高度为米
 */
public class BoardEntity {
    /**
     * 底层方向角（正北为0度）
     */
    public double angle;
    public double latGps1;
    public double lngGps1;
    public double altGps1;
    public double latGps2;
    public double lngGps2;
    public double altGps2;
    public int GpsQuality1;
    public int GpsQuality2;
    /**
     * 副天线状态，DirectionGpsStateEnum的state
     */
    public int isOpenGps2;
    /**
     * Satellites used in the main antenna's fix, taken from the GGA field 7.
     */
    public int numSatellites;
    /**
     * 高程异常（GGA的大地水准面差距）
     */
    public double heightAnomaly;
    /**
     * UTC毫秒
     */
    public long timestamp;
}
