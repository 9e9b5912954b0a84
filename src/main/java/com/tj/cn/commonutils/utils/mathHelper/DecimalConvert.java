package com.tj.cn.commonutils.utils.mathHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting.
 */
public class DecimalConvert {

    /**
     * The value in a DecimalFormat pattern such as "0.00", with '.' as the decimal point.
     */
    public static String numberFormat(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
