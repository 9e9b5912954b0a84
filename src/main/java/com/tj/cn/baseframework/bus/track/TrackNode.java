package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 轨迹节点：订阅 SSM 与 STRATEGY 的构件通知，地图由界面自行创建
 */
@Node(use = true, value = "TRACK")
public class TrackNode extends BusNode {
}
