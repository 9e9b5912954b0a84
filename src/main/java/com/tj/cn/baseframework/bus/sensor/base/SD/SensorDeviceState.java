/*
 * Carries one device state event: the device key is fixed at construction, and SensorDevice.state
 * fills the type, message and timestamp through the setters.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * One state event of a device (see DeviceStateEnum for the types).
 */
public class SensorDeviceState {
    private String deviceKey;
    /**
     * Holds a DeviceStateEnum number; int2map turns it back into a constant and gives null for an
     * unknown number.
     */
    private int type;
    private String msg;
    private long timestamp;

    public SensorDeviceState(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
