package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * Base of everything a transport delivers or sends; strategies tell the kinds apart with instanceof.
 */
public class Wrapper {
}
