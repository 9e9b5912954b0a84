/*
 * Sends each hammer point to every MouldObserver bound by tag, through Subject's notifySubject
 * loop, on the caller's thread.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class MouldSubject extends Subject<MouldObserver> {

    /**
     * 通知所有观察者，夯锤点位数据
     *
     * @param track 夯锤点位
     */
    public void mouldTrackNotify(final MouldTrack track) {
        // Every observer gets the same track object.
        notifySubject(new ObserverNotify<MouldObserver>() {
            @Override
            public void notify(MouldObserver mouldObserver) {
                // Observers are called one after another, so an exception from one stops the loop
                // before the rest are called.
                mouldObserver.mouldTrackNotify(track);
            }
        });
    }
}
