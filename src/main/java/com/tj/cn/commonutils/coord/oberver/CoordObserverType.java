package com.tj.cn.commonutils.coord.oberver;

/**
 * Which antenna a coordinate conversion belongs to.
 */
public enum CoordObserverType {
    GPS1,
    GPS2
}
