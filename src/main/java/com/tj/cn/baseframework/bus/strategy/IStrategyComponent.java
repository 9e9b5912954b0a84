/*
 * Component that binds strategy observers by name and unbinds them, takes an IDataSource, switches
 * encoder, mould, tension and process inputs on or off, and resets its parameters.
 */
package com.tj.cn.baseframework.bus.strategy;

public interface IStrategyComponent {
    /**
     * 绑定观察者
     *
     * @param observeName
     * @param strategyObserve
     */
    void bindObserver(String observeName, StrategyObserve strategyObserve);

    void setDataSource(IDataSource dataSource);

    /***
     * 解绑观察者
     * @param strategyObserveName
     */
    void unBindObserver(String strategyObserveName);

    void bindEncoder(boolean bEncoder);

    void bindMould(boolean bMould);

    void bindTension(boolean b);

    void bindProcess(boolean b);

    void resetParam();

}
