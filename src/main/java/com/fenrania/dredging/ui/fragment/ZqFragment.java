package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * Settings page: ZQ platform upload.
 */
public class ZqFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_zq_cfg;
    }
}
