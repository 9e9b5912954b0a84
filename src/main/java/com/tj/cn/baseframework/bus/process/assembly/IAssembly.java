/*
 * Contract for a piling assembly: register process observers by name, attach or detach encoder and
 * position sources, stop, and reset readiness.
 */
package com.tj.cn.baseframework.bus.process.assembly;

import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;

public interface IAssembly {

    /**
     * 绑定打桩过程的观察者
     * */
    void bindProcessTrackObserver(String name, ProcessTrackObserver observer);

    /**
     * 解绑打桩过程的观察者
     * */
    void unBindProcessTrackObserver(String name);

    void bindSsmComponent(boolean isBind);

    void bindMouldComponent(boolean isBind);
    
    void stop();

    void resetReady();
}
