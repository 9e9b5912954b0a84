package com.tj.cn.commonutils.track.base.module;

/**
 * A two-component vector with open fields.
 */
public class PointCpb {
    public double x;
    public double y;

    public PointCpb(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
