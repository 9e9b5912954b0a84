package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;

/**
 * Receives the device events of every server of a sensor node. Empty by default.
 */
public class ServerNodeObserver implements Observer {

    public void stateNotify(SensorDeviceState state) {

    }

    public void streamNotify(SensorDeviceStream stream) {

    }

    public void frameNotify(SensorDeviceFrame frame) {

    }
}
