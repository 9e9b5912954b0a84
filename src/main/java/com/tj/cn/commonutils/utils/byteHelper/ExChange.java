package com.tj.cn.commonutils.utils.byteHelper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A growing byte buffer; ints and doubles are written in the chosen byte order.
 */
public class ExChange {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteOrder order;

    /**
     * @param littleEndian true for little-endian numbers, false for big-endian
     */
    public ExChange(boolean littleEndian) {
        this.order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    /**
     * Appends the bytes as given, or in reverse order when reverse is true.
     */
    public void AddBytes(byte[] bytes, boolean reverse) {
        if (reverse) {
            for (int i = bytes.length - 1; i >= 0; i--) {
                out.write(bytes[i]);
            }
        } else {
            out.write(bytes, 0, bytes.length);
        }
    }

    public void AddByte(byte b) {
        out.write(b);
    }

    public void AddIntAsBytes(int value) {
        out.write(ByteBuffer.allocate(4).order(order).putInt(value).array(), 0, 4);
    }

    public void AddDoubleAsBytes(double value) {
        out.write(ByteBuffer.allocate(8).order(order).putDouble(value).array(), 0, 8);
    }

    public byte[] GetAllBytes() {
        return out.toByteArray();
    }
}
