package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Settings page: antenna (GNSS), with the board, depth sounder and NTRIP connections.
 */
public class Ant3Fragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_ant3_cfg;
    }

    @Override
    protected String[] getKeys() {
        return ConfigUtil.ANT3;
    }
}
