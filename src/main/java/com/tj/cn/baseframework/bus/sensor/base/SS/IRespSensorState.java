package com.tj.cn.baseframework.bus.sensor.base.SS;

/**
 * Answer to a state request: called once for each device of each registered server.
 */
public interface IRespSensorState {
    void respState(String sensorKey, String deviceKey, boolean connected);
}
