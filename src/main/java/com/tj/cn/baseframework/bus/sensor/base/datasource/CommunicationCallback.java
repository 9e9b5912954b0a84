package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * What a client reports to the device that owns it.
 */
public interface CommunicationCallback {
    void onConnect();

    void onDisconnect();

    void onConnectFail();

    void onError(String msg);

    void onReceive(Wrapper wrapper);
}
