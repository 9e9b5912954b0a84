/*
 * Hands BaseSettingFragment this page's title resource and ConfigUtil key array, from which it
 * builds the rows and save button.
 */
package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Settings page: offset simulation, and the project platform upload.
 */
public class ProjectFragment extends BaseSettingFragment {

    /**
     * Also the text of this page's row in the calibration list.
     */
    @Override
    protected int getTitleRes() {
        return R.string.str_project_cfg;
    }

    @Override
    protected String[] getKeys() {
        return ConfigUtil.PROJECT;
    }
}
