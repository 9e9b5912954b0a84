package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * A request the device writes to its client each period. A request that does not loop is sent
 * once and then dropped from its strategy.
 */
public class RequestWrapper {
    private boolean loop;
    private Wrapper wrapper;

    public RequestWrapper(boolean loop, Wrapper wrapper) {
        this.loop = loop;
        this.wrapper = wrapper;
    }

    public boolean isLoop() {
        return loop;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }
}
