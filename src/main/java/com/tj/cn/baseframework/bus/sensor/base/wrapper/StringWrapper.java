package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * Text data, e.g. one BLE notification.
 */
public class StringWrapper extends Wrapper {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
