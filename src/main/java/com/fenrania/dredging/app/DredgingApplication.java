package com.fenrania.dredging.app;

import android.app.Application;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.commonutils.utils.BaseContext;

/**
 * 应用入口：保存应用上下文，供视图和蓝牙等代码读取；随后开启总线并注册自动桩点数据源
 */
public class DredgingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseContext.setAppContext(this);
        // The bus reads the context for its database paths, so it opens after the line above:
        // databases, settings, then every node (SsmNode registers the configured sensors).
        CanBus.Instance().open();
        // Loads the piles of the logged-in site interval and gives them to the work service.
        CanBus.Instance().getStrategy().registerAuto();
    }
}
