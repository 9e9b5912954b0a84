/*
 * Builds one encoder device for the chosen transport and relays each decoded count to the
 * subject's observers. The constructor chooses a Modbus strategy over a serial port or a CANopen
 * strategy over a shared CAN client. It passes itself as the parser callback, so either strategy
 * calls encoderNotify, which forwards the count through EncoderSubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 卷扬编码器（绳长计数）服务
 */
public class EncoderServer extends SensorServer<EncoderObserver, EncoderSubject> implements EncoderParserCallback {

    /**
     * Stays null when trans and type match neither branch of the constructor.
     */
    private EncoderDevice encoderDevice;

    /**
     * A serial port polls the encoder over Modbus-RTU at addr; CAN (type 1) reads the TPDO1 of
     * node addr. Any other combination registers no device.
     */
    public EncoderServer(@NonNull String sensorKey, ConnectionParam connectionParam, DeviceTransEnum trans, int type, int addr) {
        super(sensorKey, new SubjectFactory<EncoderSubject>() {
            @Override
            public EncoderSubject create() {
                return new EncoderSubject();
            }
        });
        // type is not checked for a serial port, so any type selects the Modbus strategy.
        if (trans == DeviceTransEnum.SerialPort) {
            MultiSensorStrategy encoderStrategy = new EncoderStrategy(addr, this);
            AbsCommunication client = new ImpSerialPort("ENCODER", connectionParam);
            encoderDevice = new EncoderDevice("ENCODER", client, encoderStrategy);
            registerDevice(encoderDevice);
        } else if (trans == DeviceTransEnum.CAN && type == 1) {
            // The CAN bus is shared with the other CAN sensors
            connectionParam.setShared(true);
            // Here addr is the CANopen node id, so counts come only from frames with id 0x180 +
            // addr.
            MultiSensorStrategy encoderStrategy = new CgeEncoderStrategy(addr, this);
            AbsCommunication client = new ImpCan("ENCODER", connectionParam);
            encoderDevice = new EncoderDevice("ENCODER", client, encoderStrategy);
            registerDevice(encoderDevice);
        }
    }

    /**
     * Counts are dropped while subject is null.
     */
    @Override
    public void encoderNotify(int count) {
        if (null != subject) {
            subject.notifyEncoder(count);
        }
    }
}
