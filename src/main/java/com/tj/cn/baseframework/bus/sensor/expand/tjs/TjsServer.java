/*
 * Builds the TJS sensor server: for Bluetooth transport it wires an ImpBlueTooth client, a
 * CQCD2000Parser and a TJSDevice, then registers that device. Readings parsed from frames go to
 * the TjsSubject made by the factory given to SensorServer, which notifies its TjsObserver
 * instances; test() pushes generated values down the same subject path.
 */
package com.tj.cn.baseframework.bus.sensor.expand.tjs;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpBlueTooth;
import com.tj.cn.commonutils.utils.mathHelper.ProbabilityUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class TjsServer extends SensorServer<TjsObserver, TjsSubject> {

    private static final String TAG = "TjsServer";
    private TJSDevice device;
    public TjsServer(@NonNull String sensorKey, ConnectionParam param, DeviceTransEnum trans, int connectType) {
        super(sensorKey, new SubjectFactory<TjsSubject>() {
            @Override
            public TjsSubject create() {
                return new TjsSubject();
            }
        });

        // Only BlueTooth builds and registers a device; any other transport leaves device null.
        switch (trans){
            case BlueTooth:{
                ImpBlueTooth client = new ImpBlueTooth("TJS",param);
                TjsParserCallback callback = new TjsParserCallback() {
                    @Override
                    public void tjsNotify(float tsv, float cdtv) {
                        // subject is checked at each reading, not at construction, so readings
                        // that arrive while it is null are dropped.
                        if(subject!=null){
                            subject.notifyTJSValue(tsv,cdtv);
                        }
                    }
                };
                MultiSensorStrategy strategy = new CQCD2000Parser(callback);
                device = new TJSDevice("TJS", client,strategy);
                registerDevice(device);
            }
            break;
        }

    }
    private int i = 0;
    public void test(){
        // i advances only when a value was sent; each call passes the next i to
        // ProbabilityUtil.combine with the bases 25 and 32.6.
        if(subject!=null){
            float tsv = (float)ProbabilityUtil.combine(25f, 6f, i);
            float cdtv = (float)ProbabilityUtil.combine(32.6f, 6f, i);
            subject.notifyTJSValue(tsv,cdtv);
            i++;
        }
    }

}
