package com.tj.cn.baseframework.api;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.dao.SysDao;
import com.tj.cn.baseframework.dao.impl.SysDaoImpl;
import com.tj.cn.baseframework.po.SysModel;

/**
 * 当前系统信息：机械、终端、场区、分区等取自SysModel表中的当前行，另有运行状态标志。
 * Each getter reads the row anew, so a row written later is seen at once. With no row, or a NULL
 * column, a getter gives "" and never null.
 */
public class SysOperator {
    //自动施工模式（StrategyNode注册时设置）
    public static boolean isAuto;
    //北斗定位模式：按位置加载桩区
    public static boolean isBeiDou;
    //全屏模式：地图不绘制桩名
    public static boolean isFull;

    /**
     * The latest login's row; an empty model when the table has none.
     */
    private static SysModel current() {
        final SysModel model = new SysModel();
        SysDao dao = new SysDaoImpl();
        SqlParam param = new SqlParam.Builder("SysModel").orderBy("LoginTime DESC").build();
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(CursorProxy cursor) {
                // Only the first row, the latest login, is taken.
                if (count() == 1) {
                    model.fromDdCursor(cursor);
                }
            }

            @Override
            protected void queryEmptyReal(String error) {
            }
        };
        dao.query(param, callback);
        return model;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    //当前分区ID
    public static String getSiteIntervalId() {
        return text(current().getSiteIntervalId());
    }

    //机械ID
    public static String getMachineId() {
        return text(current().getMachineId());
    }

    //终端ID
    public static String getTerminalId() {
        return text(current().getTerminalId());
    }

    //区域ID
    public static String getAreaId() {
        return text(current().getAreaId());
    }

    //场区ID
    public static String getSiteId() {
        return text(current().getSiteId());
    }

    //场区名称
    public static String getSectName() {
        return text(current().getSectName());
    }
}
