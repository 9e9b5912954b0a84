/*
 * Converts units with the display metrics of BaseContext's context, which must be set before any
 * call; adding 0.5 before the int cast rounds positive results, e.g. 10 dp at density 1.75 gives
 * 17.5 + 0.5 = 18.
 */
package com.tj.cn.commonutils.utils;

import android.util.DisplayMetrics;

/**
 * Screen unit conversions from the application's display metrics.
 */
public class ScreenConvertUtils {

    public static int px2sp(float px) {
        return (int) (px / metrics().scaledDensity + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        return BaseContext.getAppContext().getResources().getDisplayMetrics();
    }
}
