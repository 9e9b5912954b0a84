package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class EncoderSubject extends Subject<EncoderObserver> {

    /**
     * Sends one encoder count to every EncoderObserver registered on this subject.
     */
    public void notifyEncoder(final int data) {
        notifySubject(new ObserverNotify<EncoderObserver>() {
            @Override
            public void notify(EncoderObserver ob) {
                ob.notifyEncoder(data);
            }
        });
    }
}
