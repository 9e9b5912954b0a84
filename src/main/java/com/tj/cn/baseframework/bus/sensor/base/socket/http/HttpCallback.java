package com.tj.cn.baseframework.bus.sensor.base.socket.http;

/**
 * HTTP响应回调，在请求线程上调用
 */
public class HttpCallback {

    /**
     * No-op defaults; subclasses override what they need.
     *
     * @param data 响应内容
     */
    public void onSuccess(String data) {
    }

    /**
     * 请求失败：连接、超时或非2xx状态
     *
     * @param errorMsg 错误提示
     */
    public void onError(String errorMsg) {
    }
}
