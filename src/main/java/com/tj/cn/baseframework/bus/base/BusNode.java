/*
 * Base for bus nodes. A node may own a subject made by the factory it is given, and it keeps
 * observers by tag that it tells about each component registering or leaving. Subclasses call
 * registerComponent and unRegisterComponent to send those notices. The other-node hooks, open and
 * close do nothing unless a subclass overrides them.
 */
package com.tj.cn.baseframework.bus.base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 总线节点基类：向总线通告构件的注册和注销，接收其他节点的通告
 */
public abstract class BusNode<O extends Observer, S extends Subject<O>> {

    /**
     * Stays null when the no-argument constructor is used.
     */
    protected S subject;

    /**
     * Keyed by tag, so binding again under an existing tag replaces the earlier observer; being
     * concurrent, a bind during a notice loop does not throw.
     */
    private ConcurrentHashMap<String, NodeObserver> nodeObservers = new ConcurrentHashMap<>();

    public BusNode() {
    }

    public BusNode(SubjectFactory<S> factory) {
        this.subject = factory.create();
    }

    public void bindComponentObserver(String tag, NodeObserver observer) {
        nodeObservers.put(tag, observer);
    }

    //通告构件注册；没有绑定观察者时什么也不做
    protected void registerComponent(String node, String component) {
        for (NodeObserver observer : nodeObservers.values()) {
            observer.componentRegister(node, component);
        }
    }

    //通告构件注销
    protected void unRegisterComponent(String node, String component) {
        for (NodeObserver observer : nodeObservers.values()) {
            observer.componentUnRegister(node, component);
        }
    }

    public void notifyOtherNodeRegister(String node, String component) {
    }

    public void notifyOtherNodeUnRegister(String node, String component) {
    }

    public void open() {
    }

    public void close() {
    }
}
