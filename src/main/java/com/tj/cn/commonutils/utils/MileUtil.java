package com.tj.cn.commonutils.utils;

/**
 * Chainage strings.
 */
public class MileUtil {

    /**
     * A chainage such as "K12+345.6" in metres (12345.6). Letters before the number are skipped;
     * without a '+' the number is taken as metres.
     */
    public static double toValue(String mile) {
        int start = 0;
        while (start < mile.length() && !Character.isDigit(mile.charAt(start))) {
            start++;
        }
        String value = mile.substring(start);
        int plus = value.indexOf('+');
        if (plus < 0) {
            return Double.parseDouble(value);
        }
        double km = Double.parseDouble(value.substring(0, plus));
        double m = Double.parseDouble(value.substring(plus + 1));
        return km * 1000 + m;
    }
}
