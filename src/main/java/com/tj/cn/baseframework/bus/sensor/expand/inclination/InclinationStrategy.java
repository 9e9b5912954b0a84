package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.RequestWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * RS485倾角传感器（Modbus-RTU）：轮询读保持寄存器0x0000起3个，
 * 应答 addr 03 06 xH xL yH yL zH zL crcL crcH，角度为有符号16位，单位0.01度
 */
public class InclinationStrategy extends MultiSensorStrategy {

    private static final String TAG = "InclinationStrategy";

    private static final String REQUEST = "Request";

    private static final int FRAME_LENGTH = 11;

    public InclinationStrategy(int addr, InclinationParserCallback callback) {
        super(TAG, addr, callback);
        byte[] request = new byte[]{(byte) addr, 0x03, 0x00, 0x00, 0x00, 0x03, 0, 0};
        int crc = crc16(request, 6);
        request[6] = (byte) crc;
        request[7] = (byte) (crc >> 8);
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(request);
        registerRequest(REQUEST, new RequestWrapper(true, wrapper));
    }

    @Override
    public int searchHeader(byte[] data, int fromIndex) {
        for (int i = fromIndex; i < data.length - 2; i++) {
            if (data[i] == (byte) getAddress() && data[i + 1] == 0x03 && data[i + 2] == 0x06) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] data, int fromIndex) {
        return fromIndex + FRAME_LENGTH > data.length ? -1 : fromIndex + FRAME_LENGTH;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        byte[] data = ((ByteWrapper) wrapper).getBytes();
        if (data.length < FRAME_LENGTH) {
            return false;
        }
        int crc = crc16(data, FRAME_LENGTH - 2);
        if ((data[9] & 0xFF) != (crc & 0xFF) || (data[10] & 0xFF) != ((crc >> 8) & 0xFF)) {
            Log.e(TAG, "CRC错误");
            return false;
        }
        // 大端，0.01度
        float x = (short) (((data[3] & 0xFF) << 8) | (data[4] & 0xFF)) / 100F;
        float y = (short) (((data[5] & 0xFF) << 8) | (data[6] & 0xFF)) / 100F;
        float z = (short) (((data[7] & 0xFF) << 8) | (data[8] & 0xFF)) / 100F;
        InclinationParserCallback callback = (InclinationParserCallback) getCallback();
        if (callback != null) {
            callback.angleNotify(x, y, z);
        }
        return true;
    }

    /**
     * Modbus CRC16（多项式0xA001，初值0xFFFF），低字节在前发送
     */
    private static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
