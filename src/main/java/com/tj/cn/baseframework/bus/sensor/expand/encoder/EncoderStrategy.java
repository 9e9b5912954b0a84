/*
 * The base class polls two registers, and parserRegisters decodes the reply's four data bytes
 * big-endian into a count for the callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.ModbusStrategy;

/**
 * RS485编码器（Modbus-RTU）：轮询读保持寄存器0x0000起2个，
 * 应答 addr 03 04 b3 b4 b5 b6 crcL crcH，b3..b6为大端32位计数
 */
public class EncoderStrategy extends ModbusStrategy {

    private static final String TAG = "EncoderStrategy";

    public EncoderStrategy(int addr, EncoderParserCallback callback) {
        super(TAG, addr, callback, 2);
    }

    @Override
    protected void parserRegisters(byte[] data) {
        // data is the whole reply, so the count starts after the address, function and byte count;
        // 00 00 27 10 gives 10000.
        int count = ((data[3] & 0xFF) << 24) | ((data[4] & 0xFF) << 16) | ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
        EncoderParserCallback callback = (EncoderParserCallback) getCallback();
        if (callback != null) {
            callback.encoderNotify(count);
        }
    }
}
