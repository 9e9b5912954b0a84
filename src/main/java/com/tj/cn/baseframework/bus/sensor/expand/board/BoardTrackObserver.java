/*
 * Board callbacks with an empty body for every event, so a subclass overrides only the ones it
 * needs. BoardTrackSubject calls them, one notify method per callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * 主板回调，子类只覆盖需要的方法
 */
public class BoardTrackObserver implements Observer {

    /**
     * 投影后的轨迹（平面坐标、转换后的方向角）
     */
    public void trackNotify(BoardTrack track) {

    }

    /**
     * 原始的主板历元
     */
    public void entityNotify(BoardEntity entity) {

    }

    /**
     * gga and sourceData arrive together from BoardTrackSubject.notifyGga, unchanged.
     */
    public void ggaNotify(GGAEntity gga, String sourceData) {

    }

    public void vtgNotify(VTGEvent vtg) {

    }

    public void gpsTimeNotify(long timestamp) {

    }

    public void gsvNotify(GSVMapEvent gsv) {

    }

    /**
     * 正确率
     */
    public void rightRate(float rate, int count) {

    }
}
