/*
 * Reports the pile selected on the map to a listener.
 */
package com.tj.cn.baseframework.bus.track.callback;

import com.tj.cn.baseframework.po.PilePointModel;

/**
 * 地图选中桩变化回调；选中桩离开当前桩区时传入 null
 */
public interface MapViewCallBack {
    void selected(PilePointModel pile);
}
