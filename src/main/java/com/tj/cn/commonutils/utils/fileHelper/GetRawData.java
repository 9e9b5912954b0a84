package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Collects raw data lines into named files in the log folder.
 */
public class GetRawData {
    private static final String TAG = "GetRawData";
    private static final GetRawData INSTANCE = new GetRawData();

    public static GetRawData getInstance() {
        return INSTANCE;
    }

    /**
     * Appends the line to the file fileName + ".txt".
     */
    public synchronized void CollectInfo(String fileName, String line) {
        String file = AppEnvironment.getLogDir() + fileName + ".txt";
        try {
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(line + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException ex) {
            Log.e(TAG, "CollectInfo failed: " + ex.getMessage());
        }
    }
}
