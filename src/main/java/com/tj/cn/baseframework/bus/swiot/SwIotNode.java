/*
 * Ties the SwIotComponent to the bus lifecycle. open binds the process source and starts the
 * worker, and close unbinds it and stops the worker. The register callbacks bind or unbind again
 * whenever the PROCESS node's PROCESS_COMPONENT appears or goes away.
 */
package com.tj.cn.baseframework.bus.swiot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * Bus node "SWIOT" that owns one SwIotComponent: each blow record of the bound process component
 * is published over MQTT.
 */
@Node(use = true, value = "SWIOT")
public class SwIotNode extends BusNode {
    private SwIotComponent swIotComponent = new SwIotComponent();

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // Any other node or component name is ignored.
        if (node.equals("PROCESS") && component.equals("PROCESS_COMPONENT")) {
            swIotComponent.bindProcessSource();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (node.equals("PROCESS") && component.equals("PROCESS_COMPONENT")) {
            swIotComponent.unBindProcessSource();
        }
    }

    @Override
    public void open() {
        swIotComponent.bindProcessSource();
        swIotComponent.start();
    }

    @Override
    public void close() {
        swIotComponent.unBindProcessSource();
        swIotComponent.stop();
    }
}
