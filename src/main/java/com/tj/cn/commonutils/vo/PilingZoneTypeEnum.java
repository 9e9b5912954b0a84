/*
 * Names integer zone type codes, read through the public type field; network carries 0.
 */
package com.tj.cn.commonutils.vo;

/**
 * Zone type codes (PilingZoneModel.ZoneType).
 */
public enum PilingZoneTypeEnum {
    network(0);

    public final int type;

    PilingZoneTypeEnum(int type) {
        this.type = type;
    }
}
