package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * Marker for the callbacks a strategy hands its parsed values to.
 */
public interface ParserCallback {
}
