package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * A transport of one device: connects to the address of its ConnectionParam, writes wrappers and
 * reports connection changes and received data to its callback.
 */
public abstract class AbsCommunication {
    private String key;
    private ConnectionParam param;
    private volatile CommunicationCallback callback;

    public AbsCommunication(String key, ConnectionParam param) {
        this.key = key;
        this.param = param;
    }

    public String getKey() {
        return key;
    }

    public ConnectionParam getParam() {
        return param;
    }

    public void setCallback(CommunicationCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts connecting; the outcome arrives through the callback.
     */
    public abstract void connect();

    public abstract void disconnect();

    /**
     * Sends one wrapper; false when it could not be written.
     */
    public abstract boolean write(Wrapper wrapper);

    public abstract boolean isConnected();

    protected void onConnect() {
        if (callback != null) {
            callback.onConnect();
        }
    }

    protected void onDisconnect() {
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    protected void onConnectFail() {
        if (callback != null) {
            callback.onConnectFail();
        }
    }

    protected void onError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    protected void onReceive(Wrapper wrapper) {
        if (callback != null) {
            callback.onReceive(wrapper);
        }
    }
}
