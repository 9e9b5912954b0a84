package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A sensor service: holds its devices by device key, relays their events to the device observers
 * and its parsed values to the observers of its subject.
 */
public class SensorServer<O extends Observer, S extends Subject<O>> {
    private String sensorKey;
    /**
     * Null when the server was built without a SubjectFactory.
     */
    protected S subject;

    private ConcurrentHashMap<String, SensorDevice> devices = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SensorDeviceObserver> deviceObservers = new ConcurrentHashMap<>();

    /**
     * Relays the events of every device to each bound device observer.
     */
    private final SensorDeviceObserver relay = new SensorDeviceObserver() {
        @Override
        public void deviceStateNotify(SensorDeviceState state) {
            for (SensorDeviceObserver observer : deviceObservers.values()) {
                observer.deviceStateNotify(state);
            }
        }

        @Override
        public void deviceStreamNotify(SensorDeviceStream stream) {
            for (SensorDeviceObserver observer : deviceObservers.values()) {
                observer.deviceStreamNotify(stream);
            }
        }

        @Override
        public void deviceFrameNotify(SensorDeviceFrame frame) {
            for (SensorDeviceObserver observer : deviceObservers.values()) {
                observer.deviceFrameNotify(frame);
            }
        }
    };

    public SensorServer(String sensorKey) {
        this.sensorKey = sensorKey;
    }

    public SensorServer(String sensorKey, SubjectFactory<S> factory) {
        this(sensorKey);
        subject = factory.create();
    }

    public String getSensorKey() {
        return sensorKey;
    }

    /**
     * A device with the same key replaces the earlier one.
     */
    protected void registerDevice(SensorDevice device) {
        device.setObserver(relay);
        devices.put(device.getDeviceKey(), device);
    }

    public SensorDevice getDevice(String deviceKey) {
        return devices.get(deviceKey);
    }

    public ConcurrentHashMap<String, SensorDevice> getDevices() {
        return devices;
    }

    /**
     * True when this server's devices differ from those of the old server with the same key
     * (other device keys, transport, or connection settings), so the old one must be replaced.
     */
    public boolean checkDevice(SensorServer old) {
        ConcurrentHashMap<String, SensorDevice> oldDevices = old.getDevices();
        if (!oldDevices.keySet().equals(devices.keySet())) {
            return true;
        }
        for (SensorDevice device : devices.values()) {
            SensorDevice oldDevice = oldDevices.get(device.getDeviceKey());
            if (device.getClient().getClass() != oldDevice.getClient().getClass()
                    || !sameParam(device.getConnection(), oldDevice.getConnection())) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameParam(ConnectionParam a, ConnectionParam b) {
        return Objects.equals(a.getAddress(), b.getAddress())
                && a.getPeriod() == b.getPeriod()
                && a.isSentinel() == b.isSentinel()
                && a.getSentinelTime() == b.getSentinelTime()
                && a.isRecord() == b.isRecord()
                && a.isHex() == b.isHex()
                && a.isShared() == b.isShared()
                && a.isActive() == b.isActive()
                && a.getPadType() == b.getPadType()
                && a.getSerialType() == b.getSerialType();
    }

    public void bindDeviceObserver(String tag, SensorDeviceObserver observer) {
        deviceObservers.put(tag, observer);
    }

    public void unBindDeviceObserver(String tag) {
        deviceObservers.remove(tag);
    }

    public void bindSubject(String tag, O observer) {
        subject.addObserver(tag, observer);
    }

    public void unBindSubject(String tag) {
        subject.removeObserver(tag);
    }

    /**
     * Connects every device.
     */
    public void open() {
        for (SensorDevice device : devices.values()) {
            device.open();
        }
    }

    /**
     * Disconnects every device.
     */
    public void close() {
        for (SensorDevice device : devices.values()) {
            device.close();
        }
    }
}
