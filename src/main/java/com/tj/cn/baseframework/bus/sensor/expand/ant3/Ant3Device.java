/*
 * Device type for the ant3 sensor that adds no behaviour of its own; the constructor passes the
 * key, communication client and parsing strategy straight to SensorDevice.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * ant3测深仪设备
 */
public class Ant3Device extends SensorDevice {

    private final String TAG = "Ant3Device";

    public Ant3Device(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);

    }
}
