package com.fenrania.dredging.app;

import android.app.Application;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * 应用入口：保存应用上下文，供视图和蓝牙等代码读取
 */
public class DredgingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseContext.setAppContext(this);
    }
}
