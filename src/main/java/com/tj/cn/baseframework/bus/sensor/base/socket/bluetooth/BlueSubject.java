/*
 * Forwards a request tag to BlueObservers through notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.bluetooth;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class BlueSubject extends Subject<BlueObserver> {
    public void onSuccess(String tag) {
        // Each call hands notifySubject a notifier that invokes the matching observer hook with
        // the captured tag, and Subject decides which observers receive it.
        notifySubject(new ObserverNotify<BlueObserver>() {
            @Override
            public void notify(BlueObserver observer) {
                observer.onSuccess(tag);
            }
        });
    }
    public void onError(String tag) {
        notifySubject(new ObserverNotify<BlueObserver>() {
            @Override
            public void notify(BlueObserver observer) {
                observer.onError(tag);
            }
        });
    }
}
