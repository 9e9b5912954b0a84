package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * CQCD2000（TJS）蓝牙设备
 */
public class TJSDevice extends SensorDevice {

    /**
     * Adds no behaviour of its own; each BLE notify arrives from the client as text and
     * CQCD2000Parser reads it.
     */
    public TJSDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
