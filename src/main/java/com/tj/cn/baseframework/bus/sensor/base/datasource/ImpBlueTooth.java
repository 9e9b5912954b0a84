/*
 * Adapts a TransChannel to AbsCommunication: the constructor routes every channel callback to the
 * matching callback of this client. connect, disconnect and isConnected delegate to beforeConnect
 * then process, afterDisConnect, and the channel's own state.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth.server.BLEServerChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Bluetooth LE client: drives a BLEServerChannel to the MAC of its address ("MAC,n").
 */
public class ImpBlueTooth extends AbsCommunication {
    /**
     * Created with the object and never reassigned, so every connect after a disconnect reuses
     * this one channel.
     */
    private TransChannel channel = new BLEServerChannel();

    public ImpBlueTooth(String key, ConnectionParam param) {
        super(key, param);
        channel.setCallback(new CommunicationCallback() {
            @Override
            public void onConnect() {
                ImpBlueTooth.this.onConnect();
            }

            @Override
            public void onDisconnect() {
                ImpBlueTooth.this.onDisconnect();
            }

            @Override
            public void onConnectFail() {
                ImpBlueTooth.this.onConnectFail();
            }

            @Override
            public void onError(String msg) {
                ImpBlueTooth.this.onError(msg);
            }

            @Override
            public void onReceive(Wrapper wrapper) {
                ImpBlueTooth.this.onReceive(wrapper);
            }
        });
    }

    @Override
    public void connect() {
        // beforeConnect must run before process, because it hands the channel the connection
        // parameters.
        channel.beforeConnect(getParam());
        channel.process();
    }

    @Override
    public void disconnect() {
        channel.afterDisConnect();
    }

    @Override
    public boolean write(Wrapper wrapper) {
        // Returns true whatever happens, since send reports nothing back.
        channel.send(wrapper);
        return true;
    }

    @Override
    public boolean isConnected() {
        return channel.isConnected();
    }
}
