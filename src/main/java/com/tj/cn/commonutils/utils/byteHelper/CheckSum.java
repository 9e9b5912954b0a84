package com.tj.cn.commonutils.utils.byteHelper;

/**
 * Frame checksums.
 */
public class CheckSum {

    /**
     * Sum of all bytes modulo 256.
     */
    public static byte calculateChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return (byte) sum;
    }
}
