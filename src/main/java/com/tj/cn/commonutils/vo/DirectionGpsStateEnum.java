package com.tj.cn.commonutils.vo;

/**
 * Whether the second (heading) antenna is in use.
 */
public enum DirectionGpsStateEnum {
    CLOSE(0),
    OPEN(1);

    private final int state;

    DirectionGpsStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
