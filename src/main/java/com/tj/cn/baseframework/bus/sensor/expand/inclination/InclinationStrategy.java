/*
 * The base class polls three registers, and parserRegisters turns each big-endian signed register
 * in the reply into degrees for the callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.ModbusStrategy;

/**
 * RS485倾角传感器（Modbus-RTU）：轮询读保持寄存器0x0000起3个，
 * 应答 addr 03 06 xH xL yH yL zH zL crcL crcH，角度为有符号16位，单位0.01度
 */
public class InclinationStrategy extends ModbusStrategy {

    private static final String TAG = "InclinationStrategy";

    public InclinationStrategy(int addr, InclinationParserCallback callback) {
        super(TAG, addr, callback, 3);
    }

    @Override
    protected void parserRegisters(byte[] data) {
        // 大端，0.01度
        float x = (short) (((data[3] & 0xFF) << 8) | (data[4] & 0xFF)) / 100F;
        // Data starts after the address, function and byte count, so x, y and z sit in bytes 3–8;
        // 03 E8 gives 1000, or 10.00 degrees.
        float y = (short) (((data[5] & 0xFF) << 8) | (data[6] & 0xFF)) / 100F;
        float z = (short) (((data[7] & 0xFF) << 8) | (data[8] & 0xFF)) / 100F;
        InclinationParserCallback callback = (InclinationParserCallback) getCallback();
        if (callback != null) {
            callback.angleNotify(x, y, z);
        }
    }
}
