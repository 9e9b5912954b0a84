package com.tj.cn.commonutils.utils.byteHelper;

/**
 * Byte conversions.
 */
public class ByteUtils {

    /**
     * Two bytes, high byte first, as a signed short: {0x01, 0x2C} gives 300.
     */
    public static short byte2ToShort(byte[] b) {
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }

    /**
     * Exactly two upper-case hex digits, e.g. "0A".
     */
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /**
     * Upper-case hex of every byte, space separated, for logs.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }
}
