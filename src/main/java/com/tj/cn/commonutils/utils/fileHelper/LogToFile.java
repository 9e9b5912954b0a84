package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * android.util.Log plus one line per message in a daily file under the log folder. Never throws.
 */
public class LogToFile {

    public static void d(String tag, String msg) {
        log(Log.DEBUG, "D", tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, "E", tag, msg);
    }

    private static synchronized void log(int priority, String level, String tag, String msg) {
        try {
            Log.println(priority, tag, msg);
        } catch (Throwable ignored) {
            // logging must not break the caller
        }
        try {
            Date now = new Date();
            String file = AppEnvironment.getLogDir() + "log-"
                    + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt";
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (Throwable ignored) {
            // logging must not break the caller
        }
    }
}
