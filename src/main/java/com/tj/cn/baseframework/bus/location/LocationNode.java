package com.tj.cn.baseframework.bus.location;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 定位节点：订阅 SSM 的构件通知，本身不持有构件
 */
@Node(use = true, value = "LOCATION")
public class LocationNode extends BusNode {
}
