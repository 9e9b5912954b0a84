package com.tj.cn.commonutils.vo;

/**
 * How the antenna position is moved to the working point.
 */
public enum TransMethodEnum {
    /** Heading only. */
    PLAIN(0),
    /** Heading and tilt. */
    SINS(1);

    private final int state;

    TransMethodEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
