package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * Settings page: transducers (hoist encoder).
 */
public class TransducerFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_transducer_cfg;
    }
}
