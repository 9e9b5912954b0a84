package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 编码器回调
 */
public class EncoderObserver implements Observer {
    /**
     * Empty by default. Subclasses override it to receive each rope count sent through
     * EncoderSubject.
     */
    public void notifyEncoder(int data) {

    }
}
