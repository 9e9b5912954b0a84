/*
 * Reads a CANopen encoder's count from CAN frames. parserFrame accepts every CanWrapper, and when
 * the frame id is 0x180 plus the node address, it decodes bytes 0–3 as a little-endian 32-bit
 * count and passes it to the EncoderParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * CANopen编码器：TPDO1（0x180 + 节点号）的字节0~3为小端32位计数
 */
public class CgeEncoderStrategy extends MultiSensorStrategy {

    private static final String TAG = "CgeEncoderStrategy";

    public CgeEncoderStrategy(int addr, EncoderParserCallback callback) {
        super(TAG, addr, callback);
    }

    /**
     * True for every CAN frame; only the encoder's own TPDO1 produces a count.
     */
    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof CanWrapper)) {
            return false;
        }
        CanWrapper frame = (CanWrapper) wrapper;
        byte[] data = frame.getData();
        // Frames from other nodes, or with fewer than four data bytes, yield no count. Node 5
        // listens for id 0x185, where bytes 10 27 00 00 give 10000, and a set top bit in byte 3
        // gives a negative count.
        if (frame.getCanId() == 0x180 + getAddress() && data.length >= 4) {
            // 低字节在前
            int count = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 16) | ((data[3] & 0xFF) << 24);
            EncoderParserCallback callback = (EncoderParserCallback) getCallback();
            if (callback != null) {
                callback.encoderNotify(count);
            }
        }
        return true;
    }
}
