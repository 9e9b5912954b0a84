package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Template of a channel driven by a client: beforeConnect prepares it from the connection
 * parameters, process starts it, afterDisConnect tears it down. What the channel reports goes to
 * the callback of its client.
 */
public abstract class TransChannel {
    private volatile CommunicationCallback callback;

    public TransChannel() {
    }

    void setCallback(CommunicationCallback callback) {
        this.callback = callback;
    }

    public abstract void beforeConnect(ConnectionParam params);

    public abstract void afterDisConnect();

    public abstract void process();

    public abstract void send(Wrapper wrapper);

    public abstract boolean isConnected();

    public void onConnect() {
        if (callback != null) {
            callback.onConnect();
        }
    }

    public void onDisconnect() {
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    public void onConnectFail() {
        if (callback != null) {
            callback.onConnectFail();
        }
    }

    public void onError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public void onReceive(Wrapper wrapper) {
        if (callback != null) {
            callback.onReceive(wrapper);
        }
    }
}
