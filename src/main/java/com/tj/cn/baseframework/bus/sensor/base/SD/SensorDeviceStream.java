package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * Bytes as one read of a device's client delivered them.
 */
public class SensorDeviceStream {
    private String deviceKey;
    private byte[] content;
    private boolean save;
    private long timestamp;

    public SensorDeviceStream(String deviceKey, byte[] content, boolean save, long timestamp) {
        this.deviceKey = deviceKey;
        this.content = content;
        this.save = save;
        this.timestamp = timestamp;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * True when the connection asks for a record on disk.
     */
    public boolean isSave() {
        return save;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
