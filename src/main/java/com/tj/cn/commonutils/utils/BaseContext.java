package com.tj.cn.commonutils.utils;

import android.content.Context;

/**
 * Holds the application context, set once by the Application.
 */
public class BaseContext {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
