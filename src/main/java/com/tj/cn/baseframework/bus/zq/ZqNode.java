/*
 * Bus node registered as "ZQ" that owns one ZqComponent and drives it from bus events. open binds
 * the track observer and starts uploading, and close unbinds and stops. A registration of SSM_RATE
 * or PROCESS_COMPONENT retries the bind, which does nothing while the process component is absent.
 */
package com.tj.cn.baseframework.bus.zq;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

@Node(use = true, value = "ZQ")
public class ZqNode extends BusNode {
    private ZqComponent zqComponent;

    public ZqComponent getZqComponent() {
        return zqComponent;
    }

    public ZqNode() {
        zqComponent = new ZqComponent();
        registerComponent("ZQ", "ZQ_COMPONENT");
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (node.equals("SSM") && component.equals("SSM_RATE")) {
            if (this.zqComponent != null) {
                this.zqComponent.bindProcessSource();
            }
        }
        if (node.equals("PROCESS") && component.equals("PROCESS_COMPONENT")) {
            if (this.zqComponent != null) {
                this.zqComponent.bindProcessSource();
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (node.equals("SSM") && component.equals("SSM_RATE")) {
            if (this.zqComponent != null) {
                this.zqComponent.bindProcessSource();
            }
        }
        // Losing the process component removes the observer by its key; the upload loop keeps
        // running.
        if (node.equals("PROCESS") && component.equals("PROCESS_COMPONENT")) {
            if (this.zqComponent != null) {
                this.zqComponent.unBindProcessSource();
            }
        }
    }

    @Override
    public void open() {
        if (this.zqComponent != null) {
            this.zqComponent.bindProcessSource();
            this.zqComponent.start();
        }
    }

    /**
     * Unbinding first stops new beans from being queued before the loop is told to end.
     */
    @Override
    public void close() {
        if (this.zqComponent != null) {
            this.zqComponent.unBindProcessSource();
            this.zqComponent.stop();
        }
    }
}
