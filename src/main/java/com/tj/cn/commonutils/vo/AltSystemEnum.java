package com.tj.cn.commonutils.vo;

/**
 * Height system of the GNSS heights.
 */
public enum AltSystemEnum {
    /** Height above the geoid, used as received. */
    ALTITUDE,
    /** Ellipsoidal height: the height anomaly is added. */
    ELLIPSOIDAL
}
