package com.tj.cn.commonutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Millisecond times to text, in the device time zone.
 */
public class TimeConvert {

    /**
     * e.g. "0315" for 15 March.
     */
    public static String getMMddToString(long time) {
        return new SimpleDateFormat("MMdd", Locale.US).format(new Date(time));
    }

    /**
     * e.g. "2024-03-15 08:30:00".
     */
    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
