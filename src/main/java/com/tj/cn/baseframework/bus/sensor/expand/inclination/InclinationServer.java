package com.tj.cn.baseframework.bus.sensor.expand.inclination;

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
 * 倾角传感器服务
 */
public class InclinationServer extends SensorServer<InclinationObserver, InclinationSubject> implements InclinationParserCallback {

    private InclinationDevice inclinationDevice;

    /**
     * A serial port polls the sensor over Modbus-RTU at addr; CAN (type 1) reads the TPDO1 of node
     * addr. Any other combination registers no device.
     */
    public InclinationServer(@NonNull String sensorKey, ConnectionParam connectionParam, DeviceTransEnum trans, int type, int addr) {
        super(sensorKey, new SubjectFactory<InclinationSubject>() {
            @Override
            public InclinationSubject create() {
                return new InclinationSubject();
            }
        });
        if (trans == DeviceTransEnum.SerialPort) {
            MultiSensorStrategy strategy = new InclinationStrategy(addr, this);
            AbsCommunication client = new ImpSerialPort("INCLINATION", connectionParam);
            inclinationDevice = new InclinationDevice("INCLINATION", client, strategy);
            registerDevice(inclinationDevice);
        } else if (trans == DeviceTransEnum.CAN && type == 1) {
            // The CAN bus is shared with the other CAN sensors
            connectionParam.setShared(true);
            MultiSensorStrategy strategy = new CgeInclinationStrategy(addr, this);
            AbsCommunication client = new ImpCan("INCLINATION", connectionParam);
            inclinationDevice = new InclinationDevice("INCLINATION", client, strategy);
            registerDevice(inclinationDevice);
        }
    }

    /**
     * Adds the verticality: the angle between the sensor's Z axis and the plumb line, from the two
     * tilts (atan of sqrt(tan²x + tan²y)). Angles are dropped while subject is null.
     */
    @Override
    public void angleNotify(float x, float y, float z) {
        double tx = Math.tan(Math.toRadians(x));
        double ty = Math.tan(Math.toRadians(y));
        float vertical = (float) Math.toDegrees(Math.atan(Math.sqrt(tx * tx + ty * ty)));
        if (null != subject) {
            subject.notifyAngle(x, y, z, vertical);
        }
    }
}
