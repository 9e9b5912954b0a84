package com.tj.cn.commonutils.vo;

/**
 * How a device's data is carried.
 */
public enum DeviceTransEnum {
    SerialPort,
    File,
    CAN,
    BlueTooth,
    TCP,
    HTTP,
    MQTT
}
