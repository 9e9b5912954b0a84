package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Settings page: min/max qualification standards, and the switches that save and watch every
 * sensor connection.
 */
public class StandardFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_standard_cfg;
    }

    @Override
    protected String[] getKeys() {
        return ConfigUtil.STANDARD;
    }
}
