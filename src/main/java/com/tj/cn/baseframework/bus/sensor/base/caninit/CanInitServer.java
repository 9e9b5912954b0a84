/*
 * Server that owns a single CAN init device, built over a CAN client from the given connection
 * parameters and registered under the CAN_INIT key at construction.
 */
package com.tj.cn.baseframework.bus.sensor.base.caninit;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorDeviceRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;

public class CanInitServer extends SensorServer {

    public CanInitServer(@NonNull String sensorKey, ConnectionParam param) {
        super(sensorKey);
        ImpCan client = new ImpCan(SensorDeviceRegistry.CAN_INIT, param);
        // param must be non-null, since its pad type is read here.
        int padType = param.getPadType();
        CanInitDevice initDevice = new CanInitDevice(SensorDeviceRegistry.CAN_INIT, client, null, padType);
        registerDevice(initDevice);
    }
}
