package com.tj.cn.baseframework.bus.sensor.base.SR;

/**
 * Outcome of a registry change.
 */
public interface RegistryCallBack {
    void onSuccess(String msg);

    void onError(String errorMsg);
}
