package com.tj.cn.baseframework.bus.sensor.base.SB;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceObserver;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.SR.SensorRegistry;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;

/**
 * Passes what a source device receives to a destination device, e.g. NTRIP corrections to the
 * GNSS board. Each end is "server,device"; the key is "src-dst".
 */
public class SensorServerBridge {
    private String srcAddress;
    private String dstAddress;

    public SensorServerBridge(String srcServer, String srcDevice, String dstServer, String dstDevice) {
        this.srcAddress = Generator.encodeBridgeAddress(srcServer, srcDevice);
        this.dstAddress = Generator.encodeBridgeAddress(dstServer, dstDevice);
    }

    public String getKey() {
        return Generator.encodeBridges(srcAddress, dstAddress);
    }

    /**
     * Server key of the source end.
     */
    public String getSrcServer() {
        return Generator.decodeSrcAddress(srcAddress);
    }

    /**
     * Listens to the source server; the destination device is looked up in the registry for each
     * piece of data, so a re-registered destination is still reached.
     */
    public void bind(SensorServer srcServer, final SensorRegistry registry) {
        final String srcDevice = Generator.decodeSrcKeeper(srcAddress);
        srcServer.bindDeviceObserver(getKey(), new SensorDeviceObserver() {
            @Override
            public void deviceStreamNotify(SensorDeviceStream stream) {
                if (!srcDevice.equals(stream.getDeviceKey())) {
                    return;
                }
                SensorDevice dst = registry.reqRegistryDevice(Generator.decodeDstAddress(dstAddress),
                        Generator.decodeDstKeeper(dstAddress));
                if (dst != null) {
                    ByteWrapper wrapper = new ByteWrapper();
                    wrapper.setBytes(stream.getContent());
                    dst.blockWrite(wrapper);
                }
            }
        });
    }

    public void unBind(SensorServer srcServer) {
        srcServer.unBindDeviceObserver(getKey());
    }
}
