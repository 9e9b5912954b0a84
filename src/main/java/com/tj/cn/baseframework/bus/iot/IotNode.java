package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * Bus node "IOT" that owns one IotComponent: it stores the blow records of the bound process
 * component and uploads pile results.
 */
@Node(use = true, value = "IOT")
public class IotNode extends BusNode {
    private IotComponent iotComponent = new IotComponent();

    public IotComponent getIotComponent() {
        return iotComponent;
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if (node.equals("PROCESS") && component.equals("PROCESS_COMPONENT")) {
            iotComponent.bindProcessSource();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if (node.equals("PROCESS") && component.equals("PROCESS_COMPONENT")) {
            iotComponent.unBindProcessSource();
        }
    }

    @Override
    public void open() {
        iotComponent.bindProcessSource();
    }

    @Override
    public void close() {
        iotComponent.unBindProcessSource();
    }
}
