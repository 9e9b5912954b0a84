/*
 * Decodes X, Y and Z angles from a CANopen inclinometer's TPDO1. parserFrame accepts every
 * CanWrapper. For frames whose id is 0x180 plus the node address and that have at least six bytes,
 * it turns three little-endian signed 16-bit values into degrees for the
 * InclinationParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * CANopen倾角传感器：TPDO1（0x180 + 节点号）字节0~5为X/Y/Z，小端有符号16位，单位0.01度
 */
public class CgeInclinationStrategy extends MultiSensorStrategy {

    private static final String TAG = "CgeInclinationStrategy";

    public CgeInclinationStrategy(int addr, InclinationParserCallback callback) {
        super(TAG, addr, callback);
    }

    /**
     * True for every CAN frame; only the sensor's own TPDO1 produces angles.
     */
    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof CanWrapper)) {
            return false;
        }
        CanWrapper frame = (CanWrapper) wrapper;
        byte[] data = frame.getData();
        // Frames from other nodes, or with fewer than six data bytes, yield no angles.
        if (frame.getCanId() == 0x180 + getAddress() && data.length >= 6) {
            // 低字节在前
            float x = (short) ((data[0] & 0xFF) | ((data[1] & 0xFF) << 8)) / 100F;
            // The short cast restores the sign before dividing: bytes 18 FC give 0xFC18, which is
            // -1000, or -10.00 degrees.
            float y = (short) ((data[2] & 0xFF) | ((data[3] & 0xFF) << 8)) / 100F;
            float z = (short) ((data[4] & 0xFF) | ((data[5] & 0xFF) << 8)) / 100F;
            InclinationParserCallback callback = (InclinationParserCallback) getCallback();
            if (callback != null) {
                callback.angleNotify(x, y, z);
            }
        }
        return true;
    }
}
