/*
 * Service for the ant3 sensor that wires a serial-port client, an Ant3Device and an Ant3Strategy
 * together and passes parsed positions on to Ant3Subject observers. The strategy calls back into
 * this server through ant3NotifyLocation, which forwards each fix unchanged as notifyDepth.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * ant3测深仪感应器服务
 */
public class Ant3Server extends  SensorServer<Ant3Observer,Ant3Subject> implements Ant3ParserCallback {

    private static final String TAG = "Ant3Server";

    private Ant3Device ant3Device;

    public Ant3Server(@NonNull String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<Ant3Subject>() {
            @Override
            public Ant3Subject create() {
                return new Ant3Subject();
            }
        });

        // Only the serial port transport creates and registers a device; for any other value no
        // device is created.
        if (trans == DeviceTransEnum.SerialPort) {
            MultiSensorStrategy sensorStrategy = new Ant3Strategy(1,this);
            AbsCommunication client = new ImpSerialPort("DEPTH",connection);
            ant3Device = new Ant3Device("DEPTH",client,sensorStrategy);
            registerDevice(ant3Device);
        }
    }


    @Override
    public void ant3NotifyLocation(double lat, double lng, double alt, int quality) {
        // Fixes are dropped while no subject exists.
        if (subject != null)
            subject.notifyDepth(lat,lng,alt,quality);
    }
}
