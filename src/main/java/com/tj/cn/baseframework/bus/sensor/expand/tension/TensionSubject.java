package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class TensionSubject extends Subject<TensionObserver> {

    /**
     * Sends one tension reading to every TensionObserver registered on this subject.
     */
    public void notifyTension(final float value) {
        notifySubject(new ObserverNotify<TensionObserver>() {
            @Override
            public void notify(TensionObserver ob) {
                ob.tensionValue(value);
            }
        });
    }
}
