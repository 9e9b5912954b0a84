/*
 * Lets BaseSettingFragment build and save the SW upload page from the title and ConfigUtil keys
 * given below.
 */
package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Settings page: SW IoT upload.
 */
public class SwFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_sw_cfg;
    }

    /**
     * One row per key, in array order.
     */
    @Override
    protected String[] getKeys() {
        return ConfigUtil.SW;
    }
}
