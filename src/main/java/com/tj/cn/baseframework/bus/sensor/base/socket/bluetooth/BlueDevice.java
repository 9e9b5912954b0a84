/*
 * Binds a device key to an AbsCommunication client and a MultiSensorStrategy by handing all three
 * to SensorDevice, adding no behavior of its own.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class BlueDevice extends SensorDevice {

    public BlueDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy deviceStrategy) {
        super(deviceKey, client, deviceStrategy);
    }

}
