package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * Raw bytes from a stream transport (serial, TCP, file) or one frame cut from them.
 */
public class ByteWrapper extends Wrapper {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
