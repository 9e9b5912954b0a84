/*
 * Holds the fields of one GGA fix exactly as passed to the constructor; there are no setters, so
 * an instance never changes once built.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 一条GGA语句的内容
 */
public class GGAEntity {
    private long time;//当日UTC毫秒
    private double lat;
    private double lng;
    /**
     * GGA fix quality indicator, kept as the raw integer code from the sentence.
     */
    private int quality;
    private int satellites;
    private float hdop;
    private double alt;
    /**
     * GGA geoid separation, kept beside alt rather than applied to it.
     */
    private float heightAnomaly;
    /**
     * Age of the differential data as reported in the sentence.
     */
    private float diffAge;
    /**
     * Differential reference station ID, kept as a string.
     */
    private String stationId;

    public GGAEntity(long time, double lat, double lng, int quality, int satellites, float hdop,
                     double alt, float heightAnomaly, float diffAge, String stationId) {
        this.time = time;
        this.lat = lat;
        this.lng = lng;
        this.quality = quality;
        this.satellites = satellites;
        this.hdop = hdop;
        this.alt = alt;
        this.heightAnomaly = heightAnomaly;
        this.diffAge = diffAge;
        this.stationId = stationId;
    }

    public long getTime() {
        return time;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getQuality() {
        return quality;
    }

    public int getSatellites() {
        return satellites;
    }

    public float getHdop() {
        return hdop;
    }

    public double getAlt() {
        return alt;
    }

    public float getHeightAnomaly() {
        return heightAnomaly;
    }

    public float getDiffAge() {
        return diffAge;
    }

    public String getStationId() {
        return stationId;
    }
}
