/*
 * Supplies the drop hammer page's heading and key list; BaseSettingFragment draws one field per
 * key and stores edits through ConfigUtil.
 */
package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Settings page: drop hammer model.
 */
public class DropModelFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_drop_model_cfg;
    }

    /**
     * Rows appear in this array's order.
     */
    @Override
    protected String[] getKeys() {
        return ConfigUtil.DROP_MODEL;
    }
}
