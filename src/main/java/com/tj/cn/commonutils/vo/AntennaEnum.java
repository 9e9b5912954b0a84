package com.tj.cn.commonutils.vo;

/**
 * Where the heading antenna is mounted on the machine.
 */
public enum AntennaEnum {
    LEFT,
    RIGHT,
    FRONT,
    BEHIND
}
