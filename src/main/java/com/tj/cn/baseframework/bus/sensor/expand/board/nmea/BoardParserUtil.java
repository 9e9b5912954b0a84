/*
 * Stateless helpers that turn NMEA field text into numbers. Malformed or short input surfaces as
 * NumberFormatException or StringIndexOutOfBoundsException, which callers catch.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * NMEA字段解析
 */
public class BoardParserUtil {

    /**
     * hhmmss(.sss) → 当日UTC毫秒，例如"123519.50"得到45319500
     */
    public long parseNmeaTime(String time) {
        int hh = Integer.parseInt(time.substring(0, 2));
        int mm = Integer.parseInt(time.substring(2, 4));
        double ss = Double.parseDouble(time.substring(4));
        // Seconds keep any fraction and are rounded to whole milliseconds.
        return (hh * 3600L + mm * 60L) * 1000L + Math.round(ss * 1000);
    }

    /**
     * 日、月、年 → 该日UTC零点的毫秒
     */
    public long parseNmeaDate(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() drops the current time fields, so the result is exactly midnight with zero
        // milliseconds.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * RMC的ddmmyy → 该日UTC零点的毫秒
     */
    public long parseNmeaDate(String ddmmyy) {
        int day = Integer.parseInt(ddmmyy.substring(0, 2));
        int month = Integer.parseInt(ddmmyy.substring(2, 4));
        // Two-digit years are read as 2000-2099.
        int year = 2000 + Integer.parseInt(ddmmyy.substring(4, 6));
        return parseNmeaDate(day, month, year);
    }

    public int parseNmeaInt(String value) {
        return Integer.parseInt(value);
    }

    public float parseNmeaFloat(String value) {
        return Float.parseFloat(value);
    }

    /**
     * ddmm.mmmm → 度，南纬为负
     */
    public double parseNmeaLatitude(String lat, String ns) {
        double degrees = toDegrees(lat);
        // Any hemisphere other than "S", including empty or null, counts as north.
        return "S".equals(ns) ? -degrees : degrees;
    }

    /**
     * dddmm.mmmm → 度，西经为负
     */
    public double parseNmeaLongitude(String lng, String ew) {
        double degrees = toDegrees(lng);
        return "W".equals(ew) ? -degrees : degrees;
    }

    /**
     * 高度换算为米（单位F为英尺，其余按米）
     */
    public double parseNmeaAlt(String alt, String unit) {
        double value = Double.parseDouble(alt);
        return "F".equals(unit) ? value * 0.3048 : value;
    }

    private double toDegrees(String value) {
        double raw = Double.parseDouble(value);
        // For 3015.5, the degrees are 30, plus 15.5 / 60 = 0.2583, giving 30.2583.
        int degrees = (int) (raw / 100);
        return degrees + (raw - degrees * 100) / 60.0;
    }
}
