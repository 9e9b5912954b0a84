/*
 * Immutable pair of a device string and an integer, set once by the constructor and only read back
 * through the two getters.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * ConnectionParam.parser()的结果：设备(IP、设备路径或MAC)及端口(或波特率)
 */
public class DeviceConnection {
    private String device;
    private int port;

    public DeviceConnection(String device, int port) {
        this.device = device;
        this.port = port;
    }

    public String getDevice() {
        return device;
    }

    /**
     * 端口，串口时为波特率
     */
    public int getPort() {
        return port;
    }
}
