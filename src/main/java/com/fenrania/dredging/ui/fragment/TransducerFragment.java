package com.fenrania.dredging.ui.fragment;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.settingfragment.BaseSettingFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * Settings page: transducers (hoist encoder), with the encoder and inclinometer connections.
 */
public class TransducerFragment extends BaseSettingFragment {

    @Override
    protected int getTitleRes() {
        return R.string.str_transducer_cfg;
    }

    @Override
    protected String[] getKeys() {
        return ConfigUtil.TRANSDUCER;
    }
}
