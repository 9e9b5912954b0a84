/*
 * Connection parameters for a board: the address passed to ConnectionParam, plus the antenna
 * position and altitude system that BoardDevice reads back through the getters.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * 主板连接参数：地址之外还有天线安装位置和高程系统
 */
public class BoardConnection extends ConnectionParam {

    private AntennaEnum antenna;//天线位置
    private AltSystemEnum altSystem;//高程系统

    /**
     * Both enums are stored as given; null is not checked.
     */
    public BoardConnection(String address, AntennaEnum antenna, AltSystemEnum altSystem) {
        super(address);
        this.antenna = antenna;
        this.altSystem = altSystem;
    }

    public AntennaEnum getAntenna() {
        return antenna;
    }

    public AltSystemEnum getAltSystem() {
        return altSystem;
    }
}
