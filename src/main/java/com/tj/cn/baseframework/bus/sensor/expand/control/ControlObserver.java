/*
 * Gives each control callback an empty body, so a listener can extend it and override only the
 * frame types it cares about. ControlSubject invokes these methods on its observers.
 */
package com.tj.cn.baseframework.bus.sensor.expand.control;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;

/**
 * 一体机监听接口 实现类
 */
public class ControlObserver implements Observer {
    public void notifySensor(CanWrapper sensor) {}
    public void notify0x187(float baseHeight, float offsetZ, float averageSettlement, float drillingDepth) {}
    public void notify0x287(float displacement, int dropCount, int pileCount, int tampingEnergy) {}
    public void notify0x387(float power, float displacement) {}
}
