/*
 * BusNode calls these on each bound observer when a subclass announces a component.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 节点构件注册、注销通知：先给节点名，再给构件名
 */
public interface NodeObserver {
    void componentRegister(String node, String component);

    void componentUnRegister(String node, String component);
}
