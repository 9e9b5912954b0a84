/*
 * Names the bus nodes with the same strings CanBus uses as lookup keys, which are the Node
 * annotation values of enabled node classes.
 */
package com.tj.cn.baseframework.bus.base;

public class NodeType {

    public final static String ZQ = "ZQ";
    public final static String PROCESS = "PROCESS";
    public final static String TRACK = "TRACK";
    public final static String DB = "DB";
    public final static String STRATEGY = "STRATEGY";
    public final static String MOULD = "MOULD";
    public final static String SSM = "SSM";
    public final static String IOT = "IOT";
    public final static String LOCATION = "LOCATION";
    public final static String SWIOT = "SWIOT";

}
