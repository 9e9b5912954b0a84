/*
 * Each kind of device event is wrapped in an ObserverNotify callback and passed to the inherited
 * notifySubject. That method decides how the registered ServerNodeObserver instances are reached.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;

/**
 * Fans the device events of a sensor node out to its ServerNodeObserver instances.
 */
public class ServerNodeSubject extends Subject<ServerNodeObserver> {

    public void notifyStateObserver(final SensorDeviceState state) {
        // The parameter is final so the anonymous callback can capture it, and the same state
        // object goes to each observer the callback is applied to.
        notifySubject(new ObserverNotify<ServerNodeObserver>() {
            @Override
            public void notify(ServerNodeObserver observer) {
                observer.stateNotify(state);
            }
        });
    }

    public void notifyStreamObserver(final SensorDeviceStream stream) {
        notifySubject(new ObserverNotify<ServerNodeObserver>() {
            @Override
            public void notify(ServerNodeObserver observer) {
                // Stream events reach only streamNotify, so a subclass that overrides just
                // stateNotify gets nothing from this path.
                observer.streamNotify(stream);
            }
        });
    }

    public void notifyFrameObserver(final SensorDeviceFrame frame) {
        notifySubject(new ObserverNotify<ServerNodeObserver>() {
            @Override
            public void notify(ServerNodeObserver observer) {
                observer.frameNotify(frame);
            }
        });
    }
}
