package com.tj.cn.baseframework.bus.base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 主题：每个标签一个观察者，同一标签再次添加时替换旧的。
 * Sensor threads notify while other threads bind, so the map is concurrent.
 */
public class Subject<T extends Observer> {

    private ConcurrentHashMap<String, T> observers = new ConcurrentHashMap<>();

    //添加观察者
    public void addObserver(String tag, T observer) {
        observers.put(tag, observer);
    }

    //移除观察者
    public void removeObserver(String tag) {
        observers.remove(tag);
    }

    //逐个通知观察者
    protected void notifySubject(ObserverNotify<T> notify) {
        for (T observer : observers.values()) {
            notify.notify(observer);
        }
    }
}
