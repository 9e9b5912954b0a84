/*
 * Builds one Modbus read request at construction and registers it as a looping request, so the
 * device sends it every period. SensorDevice cuts replies out of its byte buffer with searchHeader
 * and searchEnd, then calls parserFrame. parserFrame checks the length and CRC before a subclass
 * reads the register bytes.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Modbus-RTU轮询：读保持寄存器0x0000起registers个，
 * 应答 addr 03 (2*registers) 数据 crcL crcH；CRC正确的应答交给parserRegisters
 */
public abstract class ModbusStrategy extends MultiSensorStrategy {

    private static final String REQUEST = "Request";

    private final int registers;

    private final int frameLength;

    public ModbusStrategy(String manufacture, int addr, ParserCallback callback, int registers) {
        super(manufacture, addr, callback);
        this.registers = registers;
        // Address, function, byte count, two bytes per register, and two CRC bytes; for example, 2
        // registers give a 9-byte frame.
        this.frameLength = 5 + registers * 2;
        byte[] request = new byte[]{(byte) addr, 0x03, 0x00, 0x00, 0x00, (byte) registers, 0, 0};
        // The CRC covers the six request bytes before the two CRC slots.
        int crc = crc16(request, 6);
        // The CRC goes out low byte first, as Modbus-RTU sends it.
        request[6] = (byte) crc;
        request[7] = (byte) (crc >> 8);
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(request);
        registerRequest(REQUEST, new RequestWrapper(true, wrapper));
    }

    /**
     * 解析应答中的寄存器数据（从下标3开始，大端）
     */
    protected abstract void parserRegisters(byte[] frame);

    @Override
    public int searchHeader(byte[] data, int fromIndex) {
        // Stops three bytes before the end so that i + 2 stays in bounds; a header matches only
        // when the byte count equals registers * 2.
        for (int i = fromIndex; i < data.length - 2; i++) {
            if (data[i] == (byte) getAddress() && data[i + 1] == 0x03 && data[i + 2] == (byte) (registers * 2)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] data, int fromIndex) {
        // Returns -1 until the whole frame has arrived, which makes SensorDevice keep the bytes
        // for the next read.
        return fromIndex + frameLength > data.length ? -1 : fromIndex + frameLength;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        byte[] data = ((ByteWrapper) wrapper).getBytes();
        if (data.length < frameLength) {
            return false;
        }
        // Recomputes the CRC over every byte but the last two, then compares it low byte first
        // with those two.
        int crc = crc16(data, frameLength - 2);
        if ((data[frameLength - 2] & 0xFF) != (crc & 0xFF) || (data[frameLength - 1] & 0xFF) != ((crc >> 8) & 0xFF)) {
            Log.e(manufacturer(), "CRC错误");
            return false;
        }
        parserRegisters(data);
        return true;
    }

    /**
     * Modbus CRC16（多项式0xA001，初值0xFFFF），低字节在前发送
     */
    public static int crc16(byte[] data, int length) {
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
