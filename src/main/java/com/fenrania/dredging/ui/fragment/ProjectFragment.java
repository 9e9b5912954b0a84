package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * Settings page: offset simulation.
 */
public class ProjectFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_project_cfg;
    }
}
