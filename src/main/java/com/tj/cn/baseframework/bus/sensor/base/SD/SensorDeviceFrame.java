package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * One frame a device handed to its strategy.
 */
public class SensorDeviceFrame extends SensorDeviceStream {
    private boolean hex;

    public SensorDeviceFrame(String deviceKey, byte[] content, boolean save, boolean hex, long timestamp) {
        super(deviceKey, content, save, timestamp);
        this.hex = hex;
    }

    public boolean isHex() {
        return hex;
    }
}
