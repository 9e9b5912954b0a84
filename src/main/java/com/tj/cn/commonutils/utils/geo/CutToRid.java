package com.tj.cn.commonutils.utils.geo;

/**
 * Square grid cells of 100 m. A rid holds the north cell index in the high 32 bits and the east
 * cell index in the low 32 bits, written as a decimal string.
 */
public class CutToRid {
    private static final double CELL = 100.0;

    public static String combine2Rid(double east, double north) {
        return combineInt2Rid(north2High(north), east2Low(east));
    }

    public static String combineInt2Rid(int high, int low) {
        return String.valueOf(((long) high << 32) | (low & 0xFFFFFFFFL));
    }

    /** North cell index. */
    public static int north2High(double north) {
        return (int) Math.floor(north / CELL);
    }

    /** East cell index. */
    public static int east2Low(double east) {
        return (int) Math.floor(east / CELL);
    }
}
