package com.tj.cn.baseframework.bus.sensor.expand.control;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;

/**
 * 一体机解析回调函数
 */
public interface ControlParserCallback extends ParserCallback {

    /**
     * Called with every frame the strategy accepts, after notify0x187, notify0x287 or notify0x387
     * for those ids. The values given to the notify methods are already scaled.
     */
    void sensorCallback(CanWrapper sensor);
    /**
     * 主控回调函数
     *
     * @param baseHeight   起锤测量高度
     * @param offsetZ      当前夯沉量
     * @param averageSettlement 平均夯沉量
     * @param drillingDepth   累计夯沉量
     */
    void notify0x187(float baseHeight, float offsetZ,
            float averageSettlement, float drillingDepth);
    /**
     * 主控回调函数
     *
     * @param displacement   实际脱钩高度
     * @param dropCount   单点夯击数
     * @param pileCount   夯点数
     * @param tampingEnergy   夯击能
     */
    void notify0x287(float displacement, int dropCount, int pileCount, int tampingEnergy);
    /**
     * 主控回调函数
     *
     * @param power   主卷扬扭矩或功率
     * @param displacement   实时测量高度
     */
    void notify0x387(float power, float displacement);

}
