/*
 * A mutable value holder for one projected track point. It holds the planar coordinates of both
 * antennas, the converted heading, and the main antenna's latitude, longitude and GPS altitude. It
 * also holds a timestamp, both fix states and the satellite count. There are only getters and
 * setters. clone() gives an independent copy because every field is a primitive, so a copy handed
 * on cannot be changed through the original.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

/**
 * 主板投影后的轨迹：两天线的平面坐标（x北、y东、h高，米），转换后的方向角，主天线经纬高
 */
public class BoardTrack implements Cloneable {
    /**
     * Suffix 1 is the main antenna and 2 the second one, matching gpsQualityInd1 and
     * gpsQualityInd2.
     */
    private double X1;
    private double Y1;
    private double H1;
    private double X2;
    private double Y2;
    private double H2;
    private float angle;//方向角（度）
    private double lat1;
    private double lng1;
    private double altGps;
    private long timestamp;
    private int gpsQualityInd1;//主天线定位状态
    private int gpsQualityInd2;//副天线定位状态
    private int satelliteNumb;//卫星数

    public double getX1() {
        return X1;
    }

    public void setX1(double x1) {
        X1 = x1;
    }

    public double getY1() {
        return Y1;
    }

    public void setY1(double y1) {
        Y1 = y1;
    }

    public double getH1() {
        return H1;
    }

    public void setH1(double h1) {
        H1 = h1;
    }

    public double getX2() {
        return X2;
    }

    public void setX2(double x2) {
        X2 = x2;
    }

    public double getY2() {
        return Y2;
    }

    public void setY2(double y2) {
        Y2 = y2;
    }

    public double getH2() {
        return H2;
    }

    public void setH2(double h2) {
        H2 = h2;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public double getAltGps() {
        return altGps;
    }

    public void setAltGps(double altGps) {
        this.altGps = altGps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getGpsQualityInd1() {
        return gpsQualityInd1;
    }

    public void setGpsQualityInd1(int gpsQualityInd1) {
        this.gpsQualityInd1 = gpsQualityInd1;
    }

    public int getGpsQualityInd2() {
        return gpsQualityInd2;
    }

    public void setGpsQualityInd2(int gpsQualityInd2) {
        this.gpsQualityInd2 = gpsQualityInd2;
    }

    public int getSatelliteNumb() {
        return satelliteNumb;
    }

    public void setSatelliteNumb(int satelliteNumb) {
        this.satelliteNumb = satelliteNumb;
    }

    /**
     * 复制一份（字段均为值类型）
     */
    @Override
    public BoardTrack clone() {
        try {
            return (BoardTrack) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable. AssertionError marks that
            // invariant, so callers need not catch a checked exception.
            throw new AssertionError(e);
        }
    }
}
