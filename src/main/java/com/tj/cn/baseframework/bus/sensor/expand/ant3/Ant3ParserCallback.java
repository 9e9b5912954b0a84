package com.tj.cn.baseframework.bus.sensor.expand.ant3;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * ant3测深仪回调
 */
public interface Ant3ParserCallback extends ParserCallback {
    /**
     * 解析到位置（测量数据）
     * @param lat 纬度
     * @param lng 经度
     * @param alt 高程
     * @param quality 定位状态
     */
    void ant3NotifyLocation(double lat,double lng,double alt,int quality);
}
