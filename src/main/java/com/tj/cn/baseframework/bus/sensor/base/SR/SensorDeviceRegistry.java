/*
 * Holds the string keys that identify sensor devices and modules, one public constant per device
 * kind. CanInitServer uses CAN_INIT as the key for both its CAN client and its init device; that
 * constant's name and its value differ, so code comparing keys must match the value it holds.
 */
package com.tj.cn.baseframework.bus.sensor.base.SR;

/**
 * Device lookups such as SensorNode.reqDevice compare keys with equals, so every value must stay
 * distinct; the nineteen values here are.
 */
public class SensorDeviceRegistry {
	/**
	 * 系统模块的设备key
	 */
	public static final String SYS = "SYS";
	/**
	 * 交通局的数据模块key
	 */
	public static final String TJS = "TJS";
    /**
     * 深度测量模块
     */
    public static final String DEPTH = "DEPTH";
    /**
     * 控制模块
     */
    public static final String CONTROL = "CONTROL";
    /**
     * 陀螺仪
     */
    public static final String INCLINATION = "INCLINATION";
    /**
     * 编码器
     */
    public static final String ENCODER = "ENCODER";
    /**
     * 霍尔传感器
     */
    public static final String HALL = "HALL";
    /**
     * 电气检测
     */
    public static final String ELECTRIC = "ELECTRIC";
    /**
     * 松弛量检测
     */
    public static final String TENSION = "TENSION";
    /**
     * 气象检测
     */
    public static final String SIXENTS = "SIXENTS";
    /**
     * 灌装
     */
    public static final String FILLING = "FILLING";
    /**
     * 锤子
     */
    public static final String HAMMER = "HAMMER";
    /**
     * 雷达仪
     */
    public static final String RADIO = "RADIO";
    /**
     * 上传模块
     */
    public static final String UPLOAD = "UPLOAD";
    /**
     * 主控板
     */
    public static final String BOARD = "BOARD";
    /**
     * iot模块
     */
    public static final String IOT = "IOT";
    /**
     * 深圳物联网模块
     */
    public static final String SWIOT = "SWIOT";
    /**
     * NTRIP 差分基站
     */
    public static final String NTRIP = "NTRIP";
    /**
     * CAN0 初始化
     */
    public static final String CAN_INIT = "CAN0_INIT";
}
