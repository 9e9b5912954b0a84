/*
 * Fans control-unit events out to ControlObserver listeners. Each method wraps its arguments in an
 * ObserverNotify that calls the same-named observer method. It then hands that wrapper to the
 * inherited notifySubject, which decides which observers receive it. ControlServer's callback is
 * the caller, one method per decoded frame type plus the raw frame.
 */
package com.tj.cn.baseframework.bus.sensor.expand.control;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;

public class ControlSubject extends Subject<ControlObserver> {
    /**
     * Parameters are final so the anonymous ObserverNotify can capture them.
     */
    public void notifySensor(final CanWrapper sensor) {
        notifySubject(new ObserverNotify<ControlObserver>() {

            @Override
            public void notify(ControlObserver observer) {
                observer.notifySensor(sensor);
            }

        });
    }
    public void notify0x187(final float baseHeight, final float offsetZ,
            final float averageSettlement, final float drillingDepth) {
        notifySubject(new ObserverNotify<ControlObserver>() {

            @Override
            public void notify(ControlObserver observer) {
                observer.notify0x187(baseHeight, offsetZ, averageSettlement, drillingDepth);
            }

        });
    }
    /**
     * Every observer reached by this notify gets the same four captured values.
     */
    public void notify0x287(final float displacement, final int dropCount, final int pileCount, final int tampingEnergy) {
        notifySubject(new ObserverNotify<ControlObserver>() {

            @Override
            public void notify(ControlObserver observer) {
                observer.notify0x287(displacement, dropCount, pileCount, tampingEnergy);
            }

        });
    }

    public void notify0x387(final float power, final float displacement) {
        notifySubject(new ObserverNotify<ControlObserver>() {

            @Override
            public void notify(ControlObserver observer) {
                observer.notify0x387(power, displacement);
            }

        });
    }
}
