package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * ant3测深仪回调
 */
public class Ant3Observer implements Observer {

    /**
     * 获得位置（测量数据）
     * @param lat 纬度
     * @param lng 经度
     * @param alt 高程
     */
    public void notifyAnt3Location(double lat,double lng,double alt,int quality){

    }
}
