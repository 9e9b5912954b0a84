/*
 * Subject.notifySubject runs it once for each observer it holds.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 对单个观察者执行一次回调
 */
public interface ObserverNotify<T extends Observer> {
    void notify(T observer);
}
