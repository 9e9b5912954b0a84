/*
 * Lets the bus node hold one ProcessComponent and tie its track sources to the bus. bindDataSource
 * stores the component, binds its sources, registers the "PROCESS"/"PROCESS_COMPONENT" key and
 * reports success. unBindDataSource reverses these steps and clears the field. When the MOULD node
 * registers or unregisters its MOULD_COMPONENT, the component's track sources are bound or unbound
 * to match. These notifications do nothing while no component is held.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;

/**
 * 功能描述：过程业务节点
 * 实现功能：
 * 1.绑定与解绑流程中心
 * 2.Mould节点注册/反注册时同步绑定流程中心的轨迹数据源
 */
@Node(value = "PROCESS", use = true)
public class ProcessNode extends BusNode {
    //每个节点仅仅需要持有一个
    private ProcessComponent processComponent;

    public ProcessComponent getProcessComponent() {
        return processComponent;
    }


    /**
     * @param processComponent 流程中心
     * @param callBack         业务线注册回调
     */
    public void bindDataSource(ProcessComponent processComponent, RegistryCallBack callBack) {
        this.processComponent = processComponent;
        // The component's sources are bound before the component key is announced to other nodes.
        this.processComponent.register();
        //注册组件组件中心
        registerComponent("PROCESS", "PROCESS_COMPONENT");
        //回调成功
        if (null != callBack) callBack.onSuccess("WorkShop注册成功");
    }


    /**
     * 用    途：解除绑定的所有数据
     */
    public void unBindDataSource(RegistryCallBack callBack) {
        //出错回调;注册值为空
        if (null == processComponent) {
            // Unbinding with nothing bound only reports an error and changes no state.
            if (null != callBack) callBack.onError("WorkShop为Null无需解除绑定");
        } else {
            //反注册流程中心
            processComponent.unRegister();
            //反注册组件组件中心
            unRegisterComponent("PROCESS", "PROCESS_COMPONENT");
            //释放流程中心
            processComponent = null;
            //回调成功
            if (null != callBack) callBack.onSuccess("成功解除绑定");
        }
    }


    @Override
    public void notifyOtherNodeRegister(String nodeName, String componentKey) {
        //Mould组件注册且流程中心就绪时绑定轨迹数据源
        if (nodeName.equals("MOULD") && (null != processComponent) && componentKey.equals("MOULD_COMPONENT")) {
            processComponent.bindTrackDataSource(true);
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String nodeName, String componentKey) {
        //Mould组件反注册且流程中心就绪时解绑轨迹数据源
        if (nodeName.equals("MOULD") && (null != processComponent) && componentKey.equals("MOULD_COMPONENT")) {
            processComponent.bindTrackDataSource(false);
        }
    }
}
