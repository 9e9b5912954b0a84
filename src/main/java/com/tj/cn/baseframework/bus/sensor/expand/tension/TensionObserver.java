package com.tj.cn.baseframework.bus.sensor.expand.tension;

import com.tj.cn.baseframework.bus.base.Observer;

public class TensionObserver implements Observer {
    /**
     * Empty by default. Subclasses override it to receive each tension reading sent through
     * TensionSubject.
     */
    public void tensionValue(float value) {

    }
}
