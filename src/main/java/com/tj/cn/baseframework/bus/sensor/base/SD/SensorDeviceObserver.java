package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * Receives the state, stream and frame events of a server's devices. Empty by default.
 */
public class SensorDeviceObserver {

    public void deviceStateNotify(SensorDeviceState state) {

    }

    public void deviceStreamNotify(SensorDeviceStream stream) {

    }

    public void deviceFrameNotify(SensorDeviceFrame frame) {

    }
}
