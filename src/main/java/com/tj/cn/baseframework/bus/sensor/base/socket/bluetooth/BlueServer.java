/*
 * Wires one Bluetooth device into the sensor server and matches its responses to per-request
 * callbacks by tag. The constructor builds an ImpBlueTooth client, a BlueParser feeding an inner
 * BlueCallback, and a BlueDevice joining them, then registers the device. request stores the
 * caller's callback and writes the frame. When the parser reports that tag, the inner callback
 * calls the stored callback's one-argument method and then tells the subject's observers.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpBlueTooth;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * callbackMap holds one callback per request tag, put there by request. An entry is used once and
 * then removed when the first success or error for its tag arrives.
 */
public class BlueServer extends SensorServer<BlueObserver, BlueSubject> {

    private final String TAG = "BlueServer";
    private ConcurrentHashMap<String, BlueCallback> callbackMap = new ConcurrentHashMap<String, BlueCallback>();

    public BlueServer(@NonNull String deviceKey, ConnectionParam connectionParams) {
        super(deviceKey, new SubjectFactory<BlueSubject>() {
            @Override
            public BlueSubject create() {
                return new BlueSubject();
            }
        });
        ImpBlueTooth client = new ImpBlueTooth(deviceKey, connectionParams);


        /**
         * 定制化回调，对回调中的数据进行抽取，再通知BlueServer对应的callback
         */
        BlueCallback realCallback = new BlueCallback() {

            // The tag is the only key back to the caller, and a null tag in a response makes
            // ConcurrentHashMap.get throw.
            @Override
            public void onSuccess(String tag, String data) {

                BlueCallback callback = callbackMap.get(tag);
                if (callback != null) {
                    callback.onSuccess(data);
                }
                if (subject != null) {
                    subject.onSuccess(tag);
                }
                callbackMap.remove(tag);
            }

            @Override
            public void onError(String tag, String errorMsg) {
                BlueCallback callback = callbackMap.get(tag);
                if (callback != null) {
                    callback.onError(errorMsg);
                }
                if (subject != null) {
                    subject.onError(tag);
                }
                callbackMap.remove(tag);
            }
        };

        BlueParser parser = new BlueParser(deviceKey, realCallback);

        BlueDevice device = new BlueDevice(deviceKey, client, parser);
        registerDevice(device);
    }

    /**
     * Keeps the callback for the response with the tag, then writes the request to the device.
     */
    public void request(String tag, Wrapper request, BlueCallback callback) {
        // ConcurrentHashMap rejects null keys and values, so tag and callback must both be
        // non-null. A second request with a pending tag replaces the earlier callback, which then
        // never fires. Storing before the write lets a fast response find its entry.
        callbackMap.put(tag, callback);
        getDevice(getSensorKey()).blockWrite(request);
    }
}
