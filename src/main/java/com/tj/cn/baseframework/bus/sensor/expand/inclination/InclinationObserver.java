package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 倾角传感器回调
 */
public class InclinationObserver implements Observer {
    /**
     * Empty by default.
     *
     * @param x        X轴倾角（度）
     * @param y        Y轴倾角（度）
     * @param z        Z轴角度（度）
     * @param vertical 与铅垂线的夹角（度）
     */
    public void notifyAngle(float x, float y, float z, float vertical) {

    }
}
