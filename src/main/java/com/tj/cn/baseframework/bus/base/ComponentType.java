/*
 * Defines the string identifiers for component types, grouped under the node each comment names;
 * every value is spelled the same as its constant's name.
 */
package com.tj.cn.baseframework.bus.base;

public class ComponentType {
    /**
     * Listed before the per-node groups, with no node named for it.
     */
    public final static String UPLOAD_COMPONENT = "UPLOAD_COMPONENT";
    //DbNode构件类型
    public final static String DB_BASE = "DB_BASE";
    public final static String DB_CONFIG = "DB_CONFIG";
    //ProcessNode构件类型
    public final static String PROCESS_COMPONENT = "PROCESS_COMPONENT";
    //MouldNode构件类型
    public final static String MOULD_COMPONENT = "MOULD_COMPONENT";
    //StrategyNode构件类型
    public final static String STRATEGY_COMPONENT = "STRATEGY_COMPONENT";
    //SwIotNode构件类型
    public final static String SW_COMPONENT = "SW_COMPONENT";
    //ZqNode构件类型
    public final static String ZQ_COMPONENT = "ZQ_COMPONENT";
    //SsmNode构件类型
    public final static String SSM_ANT3 = "SSM_ANT3";
    /**
     * A new sensor type needs its own distinct string in this group, since two equal values could
     * not be told apart wherever these identifiers are compared.
     */
    public final static String SSM_RADIO = "SSM_RADIO";
    public final static String SSM_CAN = "SSM_CAN";
    public final static String SSM_TENSION = "SSM_TENSION";
    public final static String SSM_FILLING = "SSM_FILLING";
    public final static String SSM_ELECTRIC = "SSM_ELECTRIC";
    public final static String SSM_HAMMER = "SSM_HAMMER";
    public final static String SSM_ENCODER = "SSM_ENCODER";
    public final static String SSM_TJS = "SSM_TJS";
    public final static String SSM_INCLINATION = "SSM_INCLINATION";
    public final static String SSM_XG = "SSM_XG";
    public final static String SSM_HALL = "SSM_HALL";
    public final static String SSM_BOARD = "SSM_BOARD";
    public final static String SSM_SWIOT = "SSM_SWIOT";
    public final static String SSM_SIXENTS = "SSM_SIXENTS";
    public final static String SSM_UPLOAD = "SSM_UPLOAD";
    public final static String SSM_CROS = "SSM_CROS";
    public final static String SSM_SYS = "SSM_SYS";
    public final static String SSM_RATE = "SSM_RATE";


}
