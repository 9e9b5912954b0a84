package com.tj.cn.commonutils;

import com.tj.cn.commonutils.utils.BaseContext;

import java.io.File;

/**
 * Folders of the app on the device.
 */
public class AppEnvironment {

    /**
     * The log folder under the app's files folder, made if absent; ends with a separator.
     */
    public static String getLogDir() {
        File dir = new File(BaseContext.getAppContext().getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
