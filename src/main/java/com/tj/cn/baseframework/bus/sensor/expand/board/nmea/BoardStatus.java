/*
 * Mutable state shared by the sentences of one parser. It holds the last valid main-antenna fix,
 * the last second-antenna fix with its time, the latest heading and speed, and the satellites seen
 * since the last clear. Sentences that arrive at different times meet here, so a GGA can combine
 * them into one epoch. getTrackedSatellites copies both map levels, so callers can keep the result
 * while the parser changes the originals.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位状态：主天线、副天线、航向和当前历元的可视卫星
 */
public class BoardStatus {
    private long fixTimestamp;//主天线定位时刻（当日UTC毫秒）
    /**
     * parseGGA never stores 0 here, because it returns before saving a fix of quality 0.
     */
    private int quality1;
    private double latGps1;
    private String nsGps;
    private double lngGps1;
    private String ewGps;
    private float HDOP;
    private double altGps1;
    private int nbSat;
    private float heightAnomaly;
    /**
     * Correction age in whole seconds.
     */
    private int diffTime;

    private long fixTimestamp2 = -1;//副天线定位时刻，-1为未收到
    /**
     * parseGGA2 never stores 0 here; a fix of quality 0 only resets fixTimestamp2.
     */
    private int quality2;
    private double latGps2;
    private double lngGps2;
    private double altGps2;

    private double heading;//HDT航向
    private float speedKmh;//VTG速度

    /**
     * Keyed by system (the talker, such as GP) and then by PRN; HashMap gives no order at either
     * level.
     */
    private Map<String, Map<Integer, GSVMapEvent.Satellite>> trackedSatellites = new HashMap<>();

    public long getFixTimestamp() {
        return fixTimestamp;
    }

    public void setFixTimestamp(long fixTimestamp) {
        this.fixTimestamp = fixTimestamp;
    }

    public int getQuality1() {
        return quality1;
    }

    public void setQuality1(int quality1) {
        this.quality1 = quality1;
    }

    public double getLatGps1() {
        return latGps1;
    }

    public void setLatGps1(double latGps1) {
        this.latGps1 = latGps1;
    }

    public void setNsGps(String nsGps) {
        this.nsGps = nsGps;
    }

    public double getLngGps1() {
        return lngGps1;
    }

    public void setLngGps1(double lngGps1) {
        this.lngGps1 = lngGps1;
    }

    public void setEwGps(String ewGps) {
        this.ewGps = ewGps;
    }

    public void setHDOP(float HDOP) {
        this.HDOP = HDOP;
    }

    public double getAltGps1() {
        return altGps1;
    }

    public void setAltGps1(double altGps1) {
        this.altGps1 = altGps1;
    }

    public int getNbSat() {
        return nbSat;
    }

    public void setNbSat(int nbSat) {
        this.nbSat = nbSat;
    }

    public float getHeightAnomaly() {
        return heightAnomaly;
    }

    public void setHeightAnomaly(float heightAnomaly) {
        this.heightAnomaly = heightAnomaly;
    }

    public void setDiffTime(int diffTime) {
        this.diffTime = diffTime;
    }

    public long getFixTimestamp2() {
        return fixTimestamp2;
    }

    public void setFixTimestamp2(long fixTimestamp2) {
        this.fixTimestamp2 = fixTimestamp2;
    }

    public int getQuality2() {
        return quality2;
    }

    public void setQuality2(int quality2) {
        this.quality2 = quality2;
    }

    public double getLatGps2() {
        return latGps2;
    }

    public void setLatGps2(double latGps2) {
        this.latGps2 = latGps2;
    }

    public double getLngGps2() {
        return lngGps2;
    }

    public void setLngGps2(double lngGps2) {
        this.lngGps2 = lngGps2;
    }

    public double getAltGps2() {
        return altGps2;
    }

    public void setAltGps2(double altGps2) {
        this.altGps2 = altGps2;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public float getSpeedKmh() {
        return speedKmh;
    }

    public void setSpeedKmh(float speedKmh) {
        this.speedKmh = speedKmh;
    }

    /**
     * 记录一颗GSV卫星
     */
    public void addTrackedSatellite(String system, GSVMapEvent.Satellite satellite) {
        Map<Integer, GSVMapEvent.Satellite> sats = trackedSatellites.get(system);
        if (sats == null) {
            sats = new HashMap<>();
            trackedSatellites.put(system, sats);
        }
        // The PRN is the key, so a satellite repeated within a system keeps only its latest
        // values.
        sats.put(satellite.prn, satellite);
    }

    /**
     * 当前历元可视卫星的副本
     */
    public Map<String, Map<Integer, GSVMapEvent.Satellite>> getTrackedSatellites() {
        // The inner maps are copied too, but the Satellite objects are shared with the original.
        Map<String, Map<Integer, GSVMapEvent.Satellite>> copy = new HashMap<>();
        for (Map.Entry<String, Map<Integer, GSVMapEvent.Satellite>> entry : trackedSatellites.entrySet()) {
            copy.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * 新历元开始时清空可视卫星
     */
    public void clearTrackedSatellites() {
        // parseGGA calls this for every main-antenna GGA, with or without a fix.
        trackedSatellites.clear();
    }
}
