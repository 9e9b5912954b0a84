package com.tj.cn.commonutils.vo;

/**
 * Pile status (PilePointModel.IsStatus): original pile or not.
 */
public enum PileStateEnum {
    ISFIRST(0),
    UNFIRST(1);

    private final int mode;

    PileStateEnum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
