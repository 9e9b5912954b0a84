/*
 * Observer whose success and error hooks receive a request tag and do nothing until overridden.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 *   蓝牙服务观察者
 */

public class BlueObserver implements Observer {

    public void onSuccess(String tag){

    }

    public void onError(String tag) {

    }
}
