package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * Settings page: drop hammer model.
 */
public class DropModelFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_drop_model_cfg;
    }
}
