package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 夯锤点位回调，按需重写
 */
public class MouldObserver implements Observer {

    /**
     * 获得夯锤点位（仅RTK固定解）
     * @param track 板卡轨迹及换算后的夯锤点
     */
    public void mouldTrackNotify(MouldTrack track) {

    }
}
