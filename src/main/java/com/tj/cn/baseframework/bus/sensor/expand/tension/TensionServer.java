/*
 * Collects tension readings and forwards them to the TensionSubject observers. The constructor
 * picks a device according to the transport. A serial port gets TensionStrategy over
 * ImpSerialPort; CAN with type 1 gets CgeTensionStrategy over ImpCan. Both strategies call back
 * into this object's tensionNotify, which forwards the value to the subject. Any other combination
 * of trans and type registers no device.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tension;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class TensionServer extends SensorServer<TensionObserver, TensionSubject> implements TensionParserCallback {

    private TensionDevice tensionDevice;

    public TensionServer(@NonNull String sensorKey, ConnectionParam connectionParam, DeviceTransEnum trans, int type, int addr) {

        // The factory supplies the TensionSubject that the inherited subject field uses for
        // notifications.
        super(sensorKey, new SubjectFactory<TensionSubject>() {
            @Override
            public TensionSubject create() {
                return new TensionSubject();
            }
        });
        if (trans == DeviceTransEnum.SerialPort) {
            MultiSensorStrategy tensionStrategy = new TensionStrategy(this);
            AbsCommunication client = new ImpSerialPort("TENSION", connectionParam);
            tensionDevice = new TensionDevice("TENSION", client, tensionStrategy);
            registerDevice(tensionDevice);
        } else if (trans == DeviceTransEnum.CAN && type == 1) {
            // This changes the caller's ConnectionParam, and it is done before ImpCan is built
            // from that same object.
            connectionParam.setShared(true);
            MultiSensorStrategy tensionStrategy = new CgeTensionStrategy(this);
            AbsCommunication client = new ImpCan("TENSION", connectionParam);
            tensionDevice = new TensionDevice("TENSION", client, tensionStrategy);
            registerDevice(tensionDevice);
        }

    }


    /**
     * Called by the registered strategy for each parsed reading; if the subject is null, the
     * reading is dropped.
     */
    @Override
    public void tensionNotify(float p) {
        if (null != subject) {
            subject.notifyTension(p);
        }
    }

    /**
     * Forwards a value along the same path as a device reading, without going through any device.
     */
    public void check(float data) {
        if (null != subject) {
            subject.notifyTension(data);
        }
    }
}
