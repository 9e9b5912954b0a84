/*
 * Carries the visible satellites from one complete set of GSV sentences, keyed first by talker and
 * then by PRN, so a satellite appears at most once per system.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.Map;

/**
 * 可视卫星：按系统（GSV的talker，如GP、GL、GB）分组，每组按卫星号
 */
public class GSVMapEvent {

    /**
     * 一颗卫星，仰角/方位角为度，信噪比为dB-Hz，缺省为-1
     */
    public static class Satellite {
        public final int prn;
        public final int elevation;
        public final int azimuth;
        public final int snr;

        public Satellite(int prn, int elevation, int azimuth, int snr) {
            this.prn = prn;
            this.elevation = elevation;
            this.azimuth = azimuth;
            this.snr = snr;
        }
    }

    /**
     * Stored as passed in and returned as is, so the caller and any reader share one map.
     */
    private Map<String, Map<Integer, Satellite>> satellites;

    public GSVMapEvent(Map<String, Map<Integer, Satellite>> satellites) {
        this.satellites = satellites;
    }

    public Map<String, Map<Integer, Satellite>> getSatellites() {
        return satellites;
    }
}
