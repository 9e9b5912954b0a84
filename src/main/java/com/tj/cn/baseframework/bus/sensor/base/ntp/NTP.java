package com.tj.cn.baseframework.bus.sensor.base.ntp;

/**
 * Clock of the sensor layer. No time server is configured, so it is the system clock.
 */
public class NTP {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
