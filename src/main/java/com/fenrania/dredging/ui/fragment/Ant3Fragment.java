package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * Settings page: antenna (GNSS).
 */
public class Ant3Fragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_ant3_cfg;
    }
}
