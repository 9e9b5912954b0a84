/*
 * Appends device states, frames and streams to text files under the app log directory, one file
 * per device key and day. The constructor creates the Frame, Stream, State and Custom subfolders.
 * Each record method builds its path from the record's device key and its timestamp formatted as
 * yyyy-MM-dd in GMT+8, then calls write, which logs failures instead of throwing them.
 */
package com.tj.cn.baseframework.bus.sensor.base.logger;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceFrame;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceStream;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Logger {
    private static final String TAG = "Logger";

    /**
     * Paths are built by plain concatenation, so this value must end with a separator.
     */
    private static String DIR = AppEnvironment.getLogDir();

    private SimpleDateFormat dateFormat = null;
    public Logger() {
        //创建文件夹
        File frameDir = new File(DIR+"Frame/");
        if(!frameDir.exists()) {
            // mkdir creates only the last folder and its result is ignored; if DIR itself is
            // missing, the folder is not made and later writes fail inside write.
            frameDir.mkdir();
        }
        File streamDir = new File(DIR+"Stream/");
        if(!streamDir.exists()) {
            streamDir.mkdir();
        }
        File stateDir = new File(DIR+"State/");
        if(!stateDir.exists()) {
            stateDir.mkdir();
        }
        File customDir = new File(DIR+"Custom/");
        if(!customDir.exists()) {
            customDir.mkdir();
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        // Day boundaries follow GMT+8: a record stamped 17:00 UTC lands in the next day's file,
        // because that is 01:00 GMT+8.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public void stateRecord(SensorDeviceState state) {
        long time = state.getTimestamp();
        //文件名称:deviceKey + yyyy-MM-dd
        String fname = state.getDeviceKey()+"-"+dateFormat.format(new Date(time));
        String path = DIR+"State/"+fname+".txt";
        write(path, state.getMsg(), false);
    }

    public void frameRecord(SensorDeviceFrame frame) {
        long time = frame.getTimestamp();
        //文件名称:deviceKey + yyyy-MM-dd
        String fname = frame.getDeviceKey()+"-"+ dateFormat.format(new Date(time));
        String path = DIR+"Frame/"+fname+".txt";

        // The bytes are decoded with the platform default charset, and hex frames get a date
        // prefix in write.
        String content = new String(frame.getContent());
        write(path, content, frame.isHex());
    }

    public void streamRecord(SensorDeviceStream stream) {
        long time = stream.getTimestamp();
        //文件名称:deviceKey + yyyy-MM-dd
        String fname = stream.getDeviceKey()+"-"+dateFormat.format(new Date(time));
        String path = DIR+"Stream/"+fname+".txt";

        String content = new String(stream.getContent());
        write(path, content, false);
    }

    /**
     * 写入文件
     * @param path 文件路径
     * @param content 写入的文件对象
     */
    public void write(String path, String content, boolean isHex) {
        File file = new File(path);
        // Append mode, so every record for that key and day accumulates in one file. A new
        // stream is opened per call and closed even when the write fails.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            String date = dateFormat.format(new Date(NTP.currentTimeMillis()));
            // The prefix is the current NTP day in the same yyyy-MM-dd format, not the record's
            // timestamp or a time of day.
            if(isHex) {
                String value = date+":"+content+"\n";
                fos.write(value.getBytes());
            } else {
                String value = content + "\n";
                fos.write(value.getBytes());
                Log.d("Logger",path+"写入" + value );
            }
        } catch(Exception ex) {
            Log.e(TAG, "write " + path + " error:" + ex.getMessage());
        }
    }
}
