/*
 * Lists the kinds of device state events, each with the number stored in SensorDeviceState and a
 * label that SensorDevice.state puts before the message, plus a lookup from number back to
 * constant.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import java.util.HashMap;

/**
 * Kinds of device state events, with the number carried in SensorDeviceState.
 */
public enum DeviceStateEnum {
    CONNECT(1, "连接成功"),
    DISCONNECT(2, "断开连接"),
    CONNECT_FAIL(3, "连接失败"),
    ERROR(4, "错误"),
    RECV(5, "接收数据"),
    TIMEOUT(6, "数据超时"),
    REGISTER(7, "注册"),
    UNREGISTER(8, "注销");

    /**
     * Filled once by the static block; the numbers 1 to 8 are distinct, so no entry overwrites
     * another.
     */
    private static HashMap<Integer, DeviceStateEnum> map = new HashMap<>();

    static {
        for (DeviceStateEnum state : values()) {
            map.put(state.type, state);
        }
    }

    private int type;
    private String info;

    DeviceStateEnum(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Unknown numbers give null.
     */
    public static DeviceStateEnum int2map(int type) {
        return map.get(type);
    }
}
