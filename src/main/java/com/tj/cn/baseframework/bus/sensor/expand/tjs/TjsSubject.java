/*
 * Fans one TSV/CDTV reading out through Subject.notifySubject, which calls notifyTJSValue on every
 * TjsObserver it passes to the ObserverNotify.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class TjsSubject extends Subject<TjsObserver> {

    public void notifyTJSValue(float tsv,float cdtv){
        notifySubject(new ObserverNotify<TjsObserver>() {
            @Override
            public void notify(TjsObserver ob) {
                ob.notifyTJSValue(tsv,cdtv);
            }
        });
    }
}
