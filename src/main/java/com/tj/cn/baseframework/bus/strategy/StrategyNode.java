/*
 * Wires the strategy component into the bus. A register call sets automatic or manual mode, builds
 * a TrackDataSource for the current site interval and hands it to a WorkService, then registers
 * under STRATEGY/STRATEGY_COMPONENT. After that, register and unregister notices for the mould,
 * process, tension and encoder components set or clear the matching bind flag on the strategy.
 * open resets the strategy's parameters and binds all four at once, and close unbinds them.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.commonutils.utils.CharUtils;

@Node(use = true, value = "STRATEGY")
public class StrategyNode extends BusNode {

    /**
     * Null until registerAuto or registerManual runs; each call replaces it with a new
     * TrackDataSource.
     */
    private IDataSource dataSource;
    private IStrategyComponent strategy = new WorkService();

    public IDataSource getDataSource() {
        return dataSource;
    }

    public IStrategyComponent getStrategy() {
        return strategy;
    }

    /**
     * 注册组件
     * 主要是加载项目所有桩桩号数据至内存，并初始化桩定位算法。
     * */
    public void registerAuto() {
        SysOperator.isAuto = true;
        String siteIntervalId = SysOperator.getSiteIntervalId();
        // With an id, the constructor loads that interval's piles on this thread before it
        // returns. Without one, only the worker pool is created and no piles are loaded.
        if(!CharUtils.isEmpty(siteIntervalId)){
            dataSource = new TrackDataSource(siteIntervalId);
        }else {
            dataSource = new TrackDataSource();
        }
        strategy.setDataSource(dataSource);
        registerComponent("STRATEGY","STRATEGY_COMPONENT");
    }

    /**
     * Same steps as registerAuto, except the global mode flag is set to false.
     */
    public void registerManual() {
        SysOperator.isAuto = false;
        String siteIntervalId = SysOperator.getSiteIntervalId();
        if(!CharUtils.isEmpty(siteIntervalId)){
            dataSource = new TrackDataSource(siteIntervalId);
        }else {
            dataSource = new TrackDataSource();
        }
        strategy.setDataSource(dataSource);
        registerComponent("STRATEGY","STRATEGY_COMPONENT");
    }

    /**
     *
     * 注册其他组件成功后会通知本组件此事件，可以根据事件决
     * 定是否依赖其他组件，如果不想依赖，那么可不重写此方法，这样将会一直运行。
     * @param comID
     * @param compName
     */
    @Override
    public void notifyOtherNodeRegister(String comID, String compName) {
        // comID and compName must not be null, since equals is called on them. Each recognised
        // pair sets one binding, and any other pair is ignored.
        if(comID.equals("MOULD") && compName.equals("MOULD_COMPONENT")){
            strategy.bindMould(true);
        }

        if(comID.equals("PROCESS") && compName.equals("PROCESS_COMPONENT")){
            strategy.bindProcess(true);
        }

        // Under SSM only the tension and encoder names are recognised; any other SSM component
        // name changes nothing.
        if(comID.equals("SSM")){
            if(compName.equals("SSM_TENSION") ){
                strategy.bindTension(true);
            }else  if(compName.equals("SSM_ENCODER") ){
                strategy.bindEncoder(true);
            }
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String comID, String compName) {
        if(comID.equals("MOULD") && compName.equals("MOULD_COMPONENT")){
            strategy.bindMould(false);
        }

        if(comID.equals("PROCESS") && compName.equals("PROCESS_COMPONENT")){
            strategy.bindProcess(false);
        }

        if(comID.equals("SSM")){
            if(compName.equals("SSM_TENSION") ){
                strategy.bindTension(false);
            }else  if(compName.equals("SSM_ENCODER") ){
                strategy.bindEncoder(false);
            }
        }
    }

    /***
     * 依赖其他组件成功后，会调用该方法，此处是准备主要数据，相当于
     * 初始化的作用，因为此时依赖的组件已经注册成功，可以访问其数据
     * 了。
     */
    @Override
    public void open() {
        if(strategy!=null){
            // Parameters are reset before binding. All four bindings are set here whether or not
            // the matching components have registered.
            strategy.resetParam();
            strategy.bindMould(true);
            strategy.bindProcess(true);
            strategy.bindTension(true);
            strategy.bindEncoder(true);
        }
    }

    /***
     * 职责与上一个方法是相反的，解除与其他组件的绑定。
     */
    @Override
    public void close() {
        if(strategy!=null){
            strategy.bindMould(false);
            strategy.bindProcess(false);
            strategy.bindTension(false);
            strategy.bindEncoder(false);
        }
    }
}
