/*
 * Mutable holder of three antenna offsets and a method code, filled through setters and read
 * through getters. It performs no conversion itself, and any field never set reads as 0 or 0.0.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 天线到锤点的模型参数：天线在车体坐标下的偏移(X,Y,H)及换算方法
 */
public class GnssModelSet {
    /**
     * The three offsets stay at 0.0 until their setters are called.
     */
    private double gnssModelX;
    private double gnssModelY;
    private double gnssModelH;
    /**
     * 换算方法，与TransMethodEnum的state比较
     */
    private int gnssModelMethod;

    public double getGnssModelX() {
        return gnssModelX;
    }

    public void setGnssModelX(double gnssModelX) {
        this.gnssModelX = gnssModelX;
    }

    public double getGnssModelY() {
        return gnssModelY;
    }

    public void setGnssModelY(double gnssModelY) {
        this.gnssModelY = gnssModelY;
    }

    public double getGnssModelH() {
        return gnssModelH;
    }

    public void setGnssModelH(double gnssModelH) {
        this.gnssModelH = gnssModelH;
    }

    public int getGnssModelMethod() {
        return gnssModelMethod;
    }

    public void setGnssModelMethod(int gnssModelMethod) {
        this.gnssModelMethod = gnssModelMethod;
    }
}
