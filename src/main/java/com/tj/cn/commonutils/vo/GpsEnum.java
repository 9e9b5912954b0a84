/*
 * Wraps the GGA fix-quality codes in an enum whose getIndex returns the code; from RTK_FIXED on
 * the code differs from ordinal(), because no constant has code 3.
 */
package com.tj.cn.commonutils.vo;

/**
 * GNSS codes.
 */
public class GpsEnum {

    /**
     * NMEA GGA fix quality.
     */
    public enum Gps1PositionType {
        INVALID(0),
        SINGLE(1),
        DGPS(2),
        RTK_FIXED(4),
        RTK_FLOAT(5);

        private final int index;

        Gps1PositionType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
