/*
 * Observer for TSV and CDTV readings whose method body is empty, so subclasses override it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.tj.cn.baseframework.bus.base.Observer;

public class TjsObserver implements Observer {
    public void notifyTJSValue(float tsv,float cdtv){

    }
}
