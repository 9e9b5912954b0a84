package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 主板NMEA解析回调
 */
public interface NmeaParserCallback extends ParserCallback {
    /**
     * 一个定位历元（主天线GGA + 最近的航向角和副天线位置）
     */
    void nmeaNotify(BoardEntity data);

    /**
     * 主天线GGA，sourceData为收到的原始语句
     */
    void ggaNotify(GGAEntity data, String sourceData);

    /**
     * 地面速度与航迹
     */
    void vtgNotify(VTGEvent vtgEvent);

    /**
     * GNSS时间（UTC毫秒），来自ZDA或RMC
     */
    void gpsTimeNotify(long timestamp);

    /**
     * 一组GSV收齐后的可视卫星
     */
    void gsvNotify(GSVMapEvent gsvMapEvent);

    /**
     * 正确率
     * @param rate  收到的正确GGA数与期望数之比（1为满）
     * @param count 统计窗口内正确的GGA数
     */
    void rightRate(float rate, int count);
}
