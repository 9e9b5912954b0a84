package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * Settings page: SW IoT upload.
 */
public class SwFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_sw_cfg;
    }
}
