package com.tj.cn.baseframework.bus.base;

/**
 * 观察者标记接口：Subject 只接受实现它的观察者
 */
public interface Observer {
}
