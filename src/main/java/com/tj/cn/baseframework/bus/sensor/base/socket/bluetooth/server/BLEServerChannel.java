/*
 * Maintains a BLE link to one device address as a TransChannel: it connects, subscribes to
 * notifications on a fixed service and characteristic, and turns each notification into a
 * StringWrapper passed to onReceive. beforeConnect must come first, because it reads the address
 * from the connection parameters, creates the BluetoothClient and registers the status listener.
 * process then starts the connect, the RSSI read and the subscription, and afterDisConnect tears
 * everything down. Connection state reaches the base class through onConnect and onDisconnect from
 * the status listener, and failures reach it through onConnectFail and onError.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth.server;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.List;
import java.util.UUID;

public class BLEServerChannel extends TransChannel {
    private static final String TAG = "BLEServerChannel";
    /*******************蓝牙相关*******************/
    //蓝牙服务UUID $
    private static UUID serviceUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static UUID characterUUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Set in beforeConnect and cleared in afterDisConnect, and both isConnected and the teardown
     * treat null as not connected.
     */
    private BluetoothClient mClient;
    private String mac = "00:00:00:00:00:00";


    @Override
    public void beforeConnect(ConnectionParam params) {
        final DeviceConnection connection = params.parser();
        mac = connection.getDevice();
        mClient = new BluetoothClient(BaseContext.getAppContext());
        // The same listener instance must be used here and when unregistering, which is why it is
        // a single final field.
        mClient.registerConnectStatusListener(mac, bleConnectStatusListener);
    }

    @Override
    public void afterDisConnect() {
        if (mClient != null) {
            // Because the listener is removed before disconnecting, the disconnect is reported
            // through the unnotify response's onDisconnect call.
            mClient.unregisterConnectStatusListener(mac, bleConnectStatusListener);
            mClient.disconnect(mac);
            mClient.unnotify(mac, serviceUUID, characterUUID, new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) {
                    onDisconnect();
                }
            });
            mClient.refreshCache(mac);
            // Clearing the client makes a second afterDisConnect a no-op and makes isConnected
            // return false.
            mClient = null;
        }
    }

    @Override
    public void process() {
        try {
            // mClient is only set by beforeConnect, so without it this call throws and the catch
            // reports a connect failure and an error.
            boolean isOpen = mClient.isBluetoothOpened();
            if (!isOpen) {
                LogToFile.d(TAG, "蓝牙未打开");
                onError( "蓝牙未打开");
            } else {
                LogToFile.d(TAG, "蓝牙打开");
                BleConnectOptions options = new BleConnectOptions.Builder()
                        .setConnectRetry(3)          // 连接如果失败重试3次
                        .setConnectTimeout(30000)    // 连接超时30s
                        .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                        .setServiceDiscoverTimeout(20000)  // 发现服务超时20s
                        .build();
                // The RSSI read and the notification subscription are issued right after connect,
                // without waiting for its response. A failed connect carries no profile and is
                // reported as a connect failure; a successful one is only logged.
                mClient.connect(mac, options, new BleConnectResponse() {
                    // This response only reports failure, because the connected state itself comes
                    // from the status listener on status 16.
                    @Override
                    public void onResponse(int code, BleGattProfile data) {
                        // 0: 请求成功
                        if (code != 0) {
                            onConnectFail();
                            return;
                        }
                        List<BleGattService> services = data.getServices();
                        for (BleGattService service : services) {
                            LogToFile.e(TAG, service.toString());
                        }
                    }
                });
                // The RSSI is logged whatever the result code, printed as the library passes it.
                mClient.readRssi(mac, new BleReadRssiResponse() {
                    @Override
                    public void onResponse(int code, Integer rssi) {
                        LogToFile.e(TAG, "信号强度:" +rssi);
                    }
                });
                mClient.notify(mac, serviceUUID, characterUUID, new BleNotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                    }

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Bytes are decoded with the platform default charset, and each
                        // notification becomes its own StringWrapper, with no joining of fragments
                        // across notifications.
                        LogToFile.e(TAG, "接收消息:" + new String(value)+";");
                        StringWrapper stringWrapper=new StringWrapper();
                        stringWrapper.setData(new String(value));
                        onReceive(stringWrapper);
                    }

                });
            }
        } catch (Exception ex) {
            onConnectFail();
            onError("启动失败:" + ex.getMessage());
            LogToFile.e(TAG, "启动失败:" + ex.getMessage());
        }
    }

    @Override
    public void send(Wrapper wrapper) {

    }

    @Override
    public boolean isConnected() {

        // 2: 设备已连接
        return mClient != null && (mClient.getConnectStatus(mac) == 2);
    }

    /**
     * Translates library connect-status changes into onConnect and onDisconnect, and its mac
     * parameter shadows the field.
     */
    private final BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16: 已连接, 32: 已断开
            LogToFile.e(TAG, "连接结果:" + (status == 16 ? "成功" : "失败"));
            // Only 16 and 32 act, so any other status is logged as a failure and otherwise
            // ignored.
            if (status == 16) {
                LogToFile.e(TAG, "建立连接");
                onConnect();
            } else if (status == 32) {
                LogToFile.e(TAG, "断开连接");
                onDisconnect();
            }
        }
    };


}
