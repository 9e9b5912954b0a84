/*
 * Holds a scanned device's name and address as plain mutable fields.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import android.text.TextUtils;

public class BlueItem {


    private   String   name;
    private   String   address;

    public BlueItem(String device,String address) {
        this.name = device;
        this.address = address;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so either gives the
     * placeholder, while the stored field itself stays unchanged.
     */
    public String getName() {
        if (TextUtils.isEmpty(this.name)){
            return "未知设备";
        }
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        if (TextUtils.isEmpty(this.address)){
            return "未知地址";
        }
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


}
