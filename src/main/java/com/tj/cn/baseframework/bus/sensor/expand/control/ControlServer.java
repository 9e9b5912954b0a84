/*
 * Sets up the server for the control unit. The constructor creates a ControlSubject through the
 * factory and builds a callback that relays each decoded value from the strategy to that subject.
 * It then picks the strategy from controlType and, for CAN transport, opens a shared ImpCan client
 * and registers one ControlDevice keyed "CONTROL". Parsed frames follow the path
 * CgeControlStrategy to this callback to ControlSubject to ControlObserver instances. sendMsg
 * writes outgoing payloads through the same device to deviceAddress.
 */
package com.tj.cn.baseframework.bus.sensor.expand.control;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpCan;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class ControlServer extends SensorServer<ControlObserver,ControlSubject> {
    private static final String TAG = "ControlServer";
    /**
     * Used only as the CAN target address in sendMsg.
     */
    private int deviceAddress;
    /**
     * Stays null unless trans is CAN, which is why sendMsg checks it.
     */
    private ControlDevice device;
    public ControlServer(@NonNull String sensorKey, ConnectionParam param, DeviceTransEnum trans, int controlType, int deviceAddress) {
        super(sensorKey, new SubjectFactory<ControlSubject>() {
            @Override
            public ControlSubject create() {
                return new ControlSubject();
            }
        });
        this.deviceAddress = deviceAddress;
        ControlParserCallback callback = new ControlParserCallback() {

            @Override
            public void sensorCallback(CanWrapper sensor) {
                // The inherited subject is checked before every relay, so the formatting lines
                // that follow each relay in the other methods still run when it is null.
                if (subject != null) {
                    subject.notifySensor(sensor);
                }
            }

            @Override
            public void notify0x187(float baseHeight, float offsetZ, float averageSettlement, float drillingDepth) {
                if (subject != null) {
                    subject.notify0x187(baseHeight, offsetZ, averageSettlement, drillingDepth);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("起锤测量高度:");
                sb.append(DecimalConvert.numberFormat(baseHeight,"0.0"));
                sb.append("当前夯沉量:");
                sb.append(DecimalConvert.numberFormat(offsetZ,"0.0"));
                sb.append("平均夯沉量:");
                sb.append(DecimalConvert.numberFormat(averageSettlement,"0.0"));
                sb.append("累计夯沉量:");
                sb.append(DecimalConvert.numberFormat(drillingDepth,"0.0"));
            }

            @Override
            public void notify0x287(float displacement, int dropCount, int pileCount, int tampingEnergy) {
                if (subject != null) {
                    subject.notify0x287(displacement, dropCount, pileCount, tampingEnergy);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("实际脱钩高度:");
                sb.append(DecimalConvert.numberFormat(displacement,"0.000"));
                sb.append("单点夯击数:");
                sb.append(DecimalConvert.numberFormat(dropCount,"0"));
                sb.append("夯点数:");
                sb.append(DecimalConvert.numberFormat(pileCount,"0"));
                sb.append("夯击能:");
                sb.append(DecimalConvert.numberFormat(tampingEnergy,"0"));

            }

            @Override
            public void notify0x387(float power, float displacement) {
                if (subject != null) {
                    subject.notify0x387(power, displacement);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("主卷扬扭矩或功率:");
                sb.append(DecimalConvert.numberFormat(power,"0.0"));
                sb.append("实时测量高度:");
                sb.append(DecimalConvert.numberFormat(displacement,"0"));
            }

        };
        // Only controlType 0 selects a strategy; any other value leaves this null, and the device
        // below is then built with a null strategy.
        MultiSensorStrategy sensorStrategy = null;
        switch (controlType) {
            case 0:
                sensorStrategy = new CgeControlStrategy(callback);
                break;
        }
        // Only CAN builds and registers a device; other transports leave the server with no
        // device.
        switch (trans) {
            case CAN:
                // Sets the shared flag on the caller's own ConnectionParam object before ImpCan
                // receives it.
                param.setShared(true);
                AbsCommunication client = new ImpCan("CONTROL", param);
                device = new ControlDevice("CONTROL", client, sensorStrategy);
                registerDevice(device);
                break;
        }
    }

    public void sendMsg(byte[] payload) {
        // The wrapper is built before the null check, so when no device exists the payload is
        // dropped silently.
        CanWrapper canWrapper = new CanWrapper(7, deviceAddress, payload);
        if (device!=null){
            device.blockWrite(canWrapper);
        }
    }
}
