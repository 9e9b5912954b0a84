/*
 * Holds an NTRIP device reached over a TCP client. setNtripDevice builds that client and device
 * and registers the device. checkDevice extends the base comparison so that a changed NtripParam
 * also counts as a difference. setNtripDevice must run before checkDevice, because checkDevice
 * reads ntripDevice.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;

public class CrosServer extends SensorServer {
    private static final String TAG = "CrosServer";

    private NtripDevice ntripDevice;

    /**
     * Each call creates and registers a fresh client and device, replacing the field's previous
     * reference.
     */
    public void setNtripDevice(ConnectionParam connection, NtripParam ntripParam, int type) {
        AbsCommunication client = new ImpTcpClient("SSM_CROS", connection);
        ntripDevice = new NtripDevice("NTRIP", client, null, type);
        ntripDevice.setNtripParam(ntripParam);
        registerDevice(ntripDevice);
    }

    public CrosServer(@NonNull String sensorKey) {
        super(sensorKey);
    }

    @Override
    public boolean checkDevice(SensorServer oldServer) {
        // If the base check already returns true, the NTRIP parameters are not compared.
        boolean result = super.checkDevice(oldServer);
        if (!result) {
            // Requires oldServer to hold a device under "NTRIP"; otherwise device is null and the
            // next line throws.
            final NtripDevice device = (NtripDevice) oldServer.getDevice("NTRIP");
            NtripParam oldNtripParam = device.getNtripParam();

            // A differing parameter set turns the result to true.
            if (!oldNtripParam.equals(ntripDevice.getNtripParam())) {
                result = true;
            }
        }
        return result;
    }
}
