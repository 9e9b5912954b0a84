/*
 * Holds the settings for one device connection: an address string, flags for recording, sentinel,
 * hex and sharing, and timing values. Period defaults to 1000, sentinelTime to 10 * 1000, and
 * padType and serialType to 0. parser turns the address into a DeviceConnection host and port.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;

public class ConnectionParam {
    private String address;

    public int getSentinelTime() {
        return sentinelTime;
    }

    public void setSentinelTime(int sentinelTime) {
        this.sentinelTime = sentinelTime;
    }

    private int sentinelTime = 10 * 1000;
    private boolean record;
    private boolean isSentinel;
    private boolean isHex;
    private boolean isShared = false;
    private boolean active = false;
    private int period = 1000;
    private int padType = 0;
    /**
     * 串口功能类型
     */
    private int serialType = 0;

    public ConnectionParam(String address) {
        this.address = address;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Returns the same field as isActive.
     */
    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public boolean isSentinel() {
        return isSentinel;
    }

    public void setSentinel(boolean sentinel) {
        this.isSentinel = sentinel;
    }

    public boolean isHex() {
        return isHex;
    }

    public void setHex(boolean hex) {
        isHex = hex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isActive() {
        return active;
    }

    public int getPadType() {
        return padType;
    }

    public void setPadType(int padType) {
        this.padType = padType;
    }

    public int getSerialType() {
        return serialType;
    }

    public void setSerialType(int serialType) {
        this.serialType = serialType;
    }

    @Override
    public String toString() {
        // Only the address and the record flag appear in the text.
        return "Address:" + this.getAddress() + "\nRecord:" + this.isRecord();
    }

    public DeviceConnection parser() {
        String[] address = getAddress().split(",");
        DeviceConnection connection;
        // An address with exactly one comma is read as "host,port". Spaces around the port make
        // Integer.parseInt throw NumberFormatException.
        if (address.length == 2) {
            String ip = address[0];
            int port = Integer.parseInt(address[1]);
            connection = new DeviceConnection(ip, port);
        } else {
            int index = this.getAddress().lastIndexOf(":");
            String ip =  this.getAddress().substring(0, index);
            int port = Integer.parseInt(this.getAddress().substring(index + 1));
            connection = new DeviceConnection(ip, port);
        }
        return connection;
    }
}
