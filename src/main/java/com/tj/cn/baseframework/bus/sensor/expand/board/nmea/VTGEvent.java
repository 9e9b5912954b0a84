/*
 * Immutable value for one VTG sentence: course over ground against true and magnetic north, and
 * ground speed in both knots and km/h, each stored as given and not converted from another.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * VTG：对地航向与速度
 */
public class VTGEvent {
    private float courseTrue;//真北航向（度）
    private float courseMagnetic;//磁北航向（度）
    private float speedKnots;//节
    private float speedKmh;//公里/小时

    public VTGEvent(float courseTrue, float courseMagnetic, float speedKnots, float speedKmh) {
        this.courseTrue = courseTrue;
        this.courseMagnetic = courseMagnetic;
        this.speedKnots = speedKnots;
        this.speedKmh = speedKmh;
    }

    public float getCourseTrue() {
        return courseTrue;
    }

    public float getCourseMagnetic() {
        return courseMagnetic;
    }

    public float getSpeedKnots() {
        return speedKnots;
    }

    public float getSpeedKmh() {
        return speedKmh;
    }
}
