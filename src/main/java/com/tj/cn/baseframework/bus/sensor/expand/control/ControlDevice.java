/*
 * Builds a SensorDevice from a device key, a communication client and a parsing strategy by
 * passing all three to the superclass unchanged, and adds no behaviour of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.control;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 主控一体机设备抽象
 */
public class ControlDevice extends SensorDevice {

    /**
     * 控制设备构造器
     *
     * @param deviceKey 设备标识
     * @param client 通信客户端
     * @param strategy 解析策略
     */
    public ControlDevice(@NonNull String deviceKey, @NonNull AbsCommunication client,
            MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }

}
