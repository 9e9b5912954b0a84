package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 蓝牙响应回调
 */
public class BlueCallback implements ParserCallback {

    /**
     * No-op defaults. Subclasses override only the variants they need, and any variant left alone
     * drops its response without effect.
     */
    public void onSuccess(String data) {
    }


    /**
     * @param tag  请求所带tag
     * @param data 响应字符串
     */
    public void onSuccess(String tag, String data) {
    }

    public void onError(String errorMsg) {
    }


    /**
     * 响应错误
     *
     * @param tag      请求所带tag
     * @param errorMsg 错误提示
     */
    public void onError(String tag, String errorMsg) {
    }
}
