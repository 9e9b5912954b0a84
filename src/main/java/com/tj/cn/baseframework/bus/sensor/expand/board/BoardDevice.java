/*
 * A board device that passes construction to SensorDevice with a BoardParser as its strategy, and
 * answers antenna and altitude-system queries from its connection parameters.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * 主板设备，天线位置和高程系统取自其BoardConnection
 */
public class BoardDevice extends SensorDevice {

    private final String TAG = "BoardDevice";

    public BoardDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, BoardParser strategy) {
        super(deviceKey, client, strategy);
    }

    /**
     * 天线安装位置
     */
    public AntennaEnum getAntSystem() {
        // getConnection() must return a BoardConnection, otherwise the cast throws
        // ClassCastException; the same holds for getAltSystem().
        return ((BoardConnection) getConnection()).getAntenna();
    }

    /**
     * 高程系统
     */
    public AltSystemEnum getAltSystem() {
        return ((BoardConnection) getConnection()).getAltSystem();
    }
}
