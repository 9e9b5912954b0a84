/*
 * Keeps one shared store of typed application settings. A static table registers, for each key, a
 * default text, a value type and a settings-page label, and the single instance reads and writes
 * through one CustomProperties object. Writes are checked against the registered type before
 * storing. Reads fall back to the default and are parsed by the typed getters, so a value that
 * passed setValue parses again on the way out. init must run to load stored values before they can
 * be returned.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置工具：读取CustomProperties中的设置，未设置的键返回默认值
 * Values are stored as text; each getter parses its key to the type its callers use.
 * Connection settings ("<server>.address" etc.) are read by SsmNode: an empty address means the
 * server is not configured.
 */
public class ConfigUtil {
    private static final String TAG = "ConfigUtil";

    //标准
    public static final String STANDARD_MIN = "standard.min";
    public static final String STANDARD_MAX = "standard.max";
    public static final String STANDARD_DISPLAY = "standard.display";
    public static final String SENSOR_RECORD = "sensor.record";//保存各设备的数据流与数据帧
    public static final String SENSOR_SENTINEL = "sensor.sentinel";//设备无数据超时后报告并重连

    //编码器(传感器)
    public static final String ENCODER_CW = "encoder.cw";
    public static final String ENCODER_MIN_HEIGHT = "encoder.minHeight";
    public static final String ENCODER_UNIT = "encoder.unit";
    public static final String ENCODER_BASE = "encoder.base";
    public static final String ENCODER_BASE_H = "encoder.baseH";
    public static final String ENCODER_GPS2BASE = "encoder.gps2Base";
    public static final String ENCODER_GPS_H = "encoder.gpsH";
    public static final String ENCODER_IS_DATUM = "encoder.isDatum";
    public static final String ENCODER_TARGET_H = "encoder.targetH";

    //张力
    public static final String TENSION_HEAVY = "tension.heavy";
    public static final String TENSION_EMPTY = "tension.empty";
    public static final String TENSION_HEAVY_SCALE = "tension.heavyScale";
    public static final String TENSION_EMPTY_SCALE = "tension.emptyScale";
    public static final String TENSION_EMPTY_TIMES = "tension.emptyTimes";

    //作业
    public static final String WORK_MIN_DIS = "work.minDis";
    public static final String WORK_MIN_SAMPLING = "work.minSampling";
    public static final String WORK_START_TIME = "work.startTime";
    public static final String WORK_STOP_TIME = "work.stopTime";
    public static final String WORK_SELECT_TIME = "work.selectTime";

    //偏移模拟
    public static final String PROJECT_OPEN = "project.open";
    public static final String PROJECT_FIRST_OFFSET = "project.firstOffset";
    public static final String PROJECT_MAX_RANDOM = "project.maxRandom";
    public static final String PROJECT_AVG_RANDOM = "project.avgRandom";

    //锤型
    public static final String HAMMER_NAME = "hammer.name";
    public static final String HAMMER_WEIGHT = "hammer.weight";
    public static final String HAMMER_RADIUS = "hammer.radius";

    //天线
    public static final String GNSS_CORRECTION_X = "gnss.correctionX";
    public static final String GNSS_CORRECTION_Y = "gnss.correctionY";
    public static final String GNSS_CORRECTION_Z = "gnss.correctionZ";
    public static final String GNSS_MOUDLE = "gnss.moudle";
    public static final String GNSS_MODEL_X = "gnss.modelX";
    public static final String GNSS_MODEL_Y = "gnss.modelY";
    public static final String GNSS_MODEL_H = "gnss.modelH";
    public static final String GNSS_MODEL_METHOD = "gnss.modelMethod";

    //深圳物联网
    public static final String SW_PROJECT_NAME = "sw.projectName";
    public static final String SW_MACHINE_TYPE = "sw.machineType";
    public static final String SW_SN = "sw.sn";

    //ZQ
    public static final String ZQ_DEVICE_SN = "zq.deviceSn";
    public static final String RATE_PRODUCT_ID = "rate.productId";

    //连接设置：地址为空表示未配置该服务
    //主板 GNSS (BoardServer)
    public static final String BOARD_ADDRESS = "board.address";
    public static final String BOARD_TRANS = "board.trans";
    public static final String BOARD_ANTENNA = "board.antenna";
    public static final String BOARD_ALT_SYSTEM = "board.altSystem";
    //ant3测深仪 (Ant3Server)
    public static final String ANT3_ADDRESS = "ant3.address";
    public static final String ANT3_TRANS = "ant3.trans";
    //张力传感器 (TensionServer)
    public static final String TENSION_ADDRESS = "tension.address";
    public static final String TENSION_TRANS = "tension.trans";
    public static final String TENSION_TYPE = "tension.type";
    public static final String TENSION_ADDR = "tension.addr";
    //编码器 (EncoderServer)
    public static final String ENCODER_ADDRESS = "encoder.address";
    public static final String ENCODER_TRANS = "encoder.trans";
    public static final String ENCODER_TYPE = "encoder.type";
    public static final String ENCODER_ADDR = "encoder.addr";
    //倾角 (InclinationServer)
    public static final String INCLINATION_ADDRESS = "inclination.address";
    public static final String INCLINATION_TRANS = "inclination.trans";
    public static final String INCLINATION_TYPE = "inclination.type";
    public static final String INCLINATION_ADDR = "inclination.addr";
    //交通局数据模块 (TjsServer)
    public static final String TJS_ADDRESS = "tjs.address";
    public static final String TJS_TRANS = "tjs.trans";
    public static final String TJS_TYPE = "tjs.type";
    //控制器 (ControlServer)
    public static final String CONTROL_ADDRESS = "control.address";
    public static final String CONTROL_TRANS = "control.trans";
    public static final String CONTROL_TYPE = "control.type";
    public static final String CONTROL_ADDR = "control.addr";
    //CAN0 初始化 (CanInitServer)
    public static final String CANINIT_ADDRESS = "caninit.address";
    public static final String CANINIT_PAD_TYPE = "caninit.padType";
    //NTRIP 差分 (CrosServer)
    public static final String CROS_ADDRESS = "cros.address";
    public static final String CROS_MOUNT = "cros.mount";
    public static final String CROS_USER = "cros.user";
    public static final String CROS_PASSWORD = "cros.password";
    public static final String CROS_TYPE = "cros.type";
    //项目平台 (UploadServer)
    public static final String UPLOAD_ADDRESS = "upload.address";
    public static final String UPLOAD_RESULT_URL = "upload.resultUrl";//桩成果上传路径
    //ZQ上传 (RateServer)
    public static final String RATE_ADDRESS = "rate.address";
    public static final String RATE_UPLOAD_URL = "rate.uploadUrl";//施工数据上传路径
    //深圳物联网 MQTT (SwIotServer)
    public static final String SWIOT_ADDRESS = "swiot.address";
    public static final String SWIOT_TRANS = "swiot.trans";
    public static final String SWIOT_CLIENT_ID = "swiot.clientId";
    public static final String SWIOT_USER = "swiot.user";
    public static final String SWIOT_PASSWORD = "swiot.password";

    //各设置页面的键
    public static final String[] STANDARD = {STANDARD_MIN, STANDARD_MAX, STANDARD_DISPLAY, SENSOR_RECORD,
            SENSOR_SENTINEL};
    /**
     * Connection keys sit on the page of their feature: the CANINIT_ keys are in CONTROL, the
     * BOARD_, ANT3_ and CROS_ keys in ANT3, the UPLOAD_ keys in PROJECT and the RATE_ keys in ZQ.
     */
    public static final String[] TRANSDUCER = {ENCODER_CW, ENCODER_MIN_HEIGHT, ENCODER_UNIT, ENCODER_BASE,
            ENCODER_BASE_H, ENCODER_GPS2BASE, ENCODER_GPS_H, ENCODER_IS_DATUM, ENCODER_TARGET_H,
            ENCODER_ADDRESS, ENCODER_TRANS, ENCODER_TYPE, ENCODER_ADDR,
            INCLINATION_ADDRESS, INCLINATION_TRANS, INCLINATION_TYPE, INCLINATION_ADDR};
    public static final String[] TENSION = {TENSION_HEAVY, TENSION_EMPTY, TENSION_HEAVY_SCALE, TENSION_EMPTY_SCALE,
            TENSION_EMPTY_TIMES, TENSION_ADDRESS, TENSION_TRANS, TENSION_TYPE, TENSION_ADDR};
    public static final String[] WORK = {WORK_MIN_DIS, WORK_MIN_SAMPLING, WORK_START_TIME, WORK_STOP_TIME,
            WORK_SELECT_TIME};
    public static final String[] PROJECT = {PROJECT_OPEN, PROJECT_FIRST_OFFSET, PROJECT_MAX_RANDOM,
            PROJECT_AVG_RANDOM, UPLOAD_ADDRESS, UPLOAD_RESULT_URL};
    public static final String[] DROP_MODEL = {HAMMER_NAME, HAMMER_WEIGHT, HAMMER_RADIUS};
    public static final String[] ANT3 = {GNSS_CORRECTION_X, GNSS_CORRECTION_Y, GNSS_CORRECTION_Z, GNSS_MOUDLE,
            GNSS_MODEL_X, GNSS_MODEL_Y, GNSS_MODEL_H, GNSS_MODEL_METHOD, BOARD_ADDRESS, BOARD_TRANS,
            BOARD_ANTENNA, BOARD_ALT_SYSTEM,
            ANT3_ADDRESS, ANT3_TRANS, CROS_ADDRESS, CROS_MOUNT, CROS_USER, CROS_PASSWORD, CROS_TYPE};
    public static final String[] SW = {SW_PROJECT_NAME, SW_MACHINE_TYPE, SW_SN, SWIOT_ADDRESS, SWIOT_TRANS,
            SWIOT_CLIENT_ID, SWIOT_USER, SWIOT_PASSWORD};
    public static final String[] ZQ = {ZQ_DEVICE_SN, RATE_PRODUCT_ID, RATE_ADDRESS, RATE_UPLOAD_URL};
    public static final String[] TJS = {TJS_ADDRESS, TJS_TRANS, TJS_TYPE};
    public static final String[] CONTROL = {CONTROL_ADDRESS, CONTROL_TRANS, CONTROL_TYPE, CONTROL_ADDR,
            CANINIT_ADDRESS, CANINIT_PAD_TYPE};

    /**
     * Type codes used by setValue. INT and FLOAT values must parse, BOOL must be exactly "true" or
     * "false", and TEXT (or any other code) is stored unchecked.
     */
    private static final int TEXT = 0;
    private static final int INT = 1;
    private static final int FLOAT = 2;
    private static final int BOOL = 3;

    /**
     * These maps must stay declared above the static block. Static initializers run in textual
     * order, so if they were moved below it they would still be null when def runs, and class
     * loading would fail.
     */
    private static final Map<String, String> DEFAULTS = new HashMap<>();
    private static final Map<String, Integer> TYPES = new HashMap<>();
    private static final Map<String, String> LABELS = new HashMap<>();

    static {
        // Defaults never pass through setValue's checks, yet the typed getters parse them whenever
        // a key is unset, so each default must parse under its type; "-0.3" read through
        // getMinStandard gives -0.3f.
        def(STANDARD_MIN, FLOAT, "-0.3", "合格标准最小值(m)");
        def(STANDARD_MAX, FLOAT, "0.3", "合格标准最大值(m)");
        def(STANDARD_DISPLAY, BOOL, "false", "完成桩单色显示(true/false)");
        def(SENSOR_RECORD, BOOL, "false", "保存传感器数据(true/false)");
        def(SENSOR_SENTINEL, BOOL, "false", "传感器无数据时重连(true/false)");

        def(ENCODER_CW, INT, "0", "编码器脉冲递增方向(0正转)");
        def(ENCODER_MIN_HEIGHT, FLOAT, "3", "最小有效落距(m)");
        def(ENCODER_UNIT, FLOAT, "0.01", "编码器脉冲系数(m)");
        def(ENCODER_BASE, FLOAT, "0", "基础面编码");
        def(ENCODER_BASE_H, FLOAT, "0", "基础面默认标高(m)");
        def(ENCODER_GPS2BASE, FLOAT, "0", "定向到基准面距离(m)");
        def(ENCODER_GPS_H, FLOAT, "0", "基础面定高标高(m)");
        def(ENCODER_IS_DATUM, BOOL, "false", "是否使用基准面(true/false)");
        def(ENCODER_TARGET_H, FLOAT, "0", "目标标高(m)");

        def(TENSION_HEAVY, FLOAT, "20", "重锤张力设定值");
        def(TENSION_EMPTY, FLOAT, "5", "空锤张力设定值");
        def(TENSION_HEAVY_SCALE, FLOAT, "1", "重锤系数");
        def(TENSION_EMPTY_SCALE, FLOAT, "1", "空锤系数");
        def(TENSION_EMPTY_TIMES, FLOAT, "3", "空锤稳定次数");

        def(WORK_MIN_DIS, FLOAT, "0", "锤点最小距离(m)");
        def(WORK_MIN_SAMPLING, FLOAT, "0.05", "最小采样距离(m)");
        def(WORK_START_TIME, INT, "3", "开始作业次数");
        def(WORK_STOP_TIME, INT, "3", "结束作业次数");
        def(WORK_SELECT_TIME, INT, "3", "选桩次数");

        def(PROJECT_OPEN, BOOL, "false", "开启偏移模拟(true/false)");
        def(PROJECT_FIRST_OFFSET, FLOAT, "20", "初始偏移量");
        def(PROJECT_MAX_RANDOM, INT, "20", "剩余次随机数");
        def(PROJECT_AVG_RANDOM, INT, "5", "中间随机数");

        def(HAMMER_NAME, TEXT, "", "锤名");
        def(HAMMER_WEIGHT, FLOAT, "20", "锤重(t)");
        def(HAMMER_RADIUS, FLOAT, "0.6", "锤半径(m)");

        def(GNSS_CORRECTION_X, FLOAT, "0", "纠偏量X(m)");
        def(GNSS_CORRECTION_Y, FLOAT, "0", "纠偏量Y(m)");
        def(GNSS_CORRECTION_Z, FLOAT, "0", "纠偏量Z(m)");
        def(GNSS_MOUDLE, BOOL, "false", "天线到锤点换算(true/false)");
        def(GNSS_MODEL_X, FLOAT, "0", "换算X(m)");
        def(GNSS_MODEL_Y, FLOAT, "0", "换算Y(m)");
        def(GNSS_MODEL_H, FLOAT, "0", "换算高(m)");
        def(GNSS_MODEL_METHOD, INT, "0", "换算方式");

        def(SW_PROJECT_NAME, TEXT, "", "项目名称");
        def(SW_MACHINE_TYPE, TEXT, "", "机械类型");
        def(SW_SN, TEXT, "", "终端编号");
        def(ZQ_DEVICE_SN, TEXT, "", "设备编号");
        def(RATE_PRODUCT_ID, INT, "0", "项目ID");

        def(BOARD_ADDRESS, TEXT, "", "主板地址(串口:路径,波特率 File:文件路径)");
        def(BOARD_TRANS, TEXT, "SerialPort", "主板连接方式");
        def(BOARD_ANTENNA, TEXT, "LEFT", "天线位置(LEFT/RIGHT/FRONT/BEHIND)");
        def(BOARD_ALT_SYSTEM, TEXT, "ALTITUDE", "高程系统(ALTITUDE/ELLIPSOIDAL)");
        def(ANT3_ADDRESS, TEXT, "", "测深仪地址(串口:路径,波特率)");
        def(ANT3_TRANS, TEXT, "SerialPort", "测深仪连接方式");
        def(TENSION_ADDRESS, TEXT, "", "张力传感器地址(串口/CAN:路径,波特率)");
        def(TENSION_TRANS, TEXT, "SerialPort", "张力传感器连接方式");
        def(TENSION_TYPE, INT, "0", "张力传感器类型");
        def(TENSION_ADDR, INT, "1", "张力传感器站号");
        def(ENCODER_ADDRESS, TEXT, "", "编码器地址(串口/CAN:路径,波特率)");
        def(ENCODER_TRANS, TEXT, "SerialPort", "编码器连接方式");
        def(ENCODER_TYPE, INT, "0", "编码器类型");
        def(ENCODER_ADDR, INT, "1", "编码器站号");
        def(INCLINATION_ADDRESS, TEXT, "", "倾角仪地址(串口/CAN:路径,波特率)");
        def(INCLINATION_TRANS, TEXT, "SerialPort", "倾角仪连接方式");
        def(INCLINATION_TYPE, INT, "0", "倾角仪类型");
        def(INCLINATION_ADDR, INT, "1", "倾角仪站号");
        def(TJS_ADDRESS, TEXT, "", "TJS设备地址(蓝牙:MAC,n)");
        def(TJS_TRANS, TEXT, "BlueTooth", "TJS连接方式");
        def(TJS_TYPE, INT, "0", "TJS设备类型");
        def(CONTROL_ADDRESS, TEXT, "", "控制器地址(CAN:路径,波特率)");
        def(CONTROL_TRANS, TEXT, "CAN", "控制器连接方式");
        def(CONTROL_TYPE, INT, "0", "控制器类型");
        def(CONTROL_ADDR, INT, "7", "控制器站号");
        def(CANINIT_ADDRESS, TEXT, "", "CAN初始化地址(路径,波特率)");
        def(CANINIT_PAD_TYPE, INT, "0", "平板类型");
        def(CROS_ADDRESS, TEXT, "", "差分地址(TCP:主机,端口)");
        def(CROS_MOUNT, TEXT, "", "差分挂载点");
        def(CROS_USER, TEXT, "", "差分用户名");
        def(CROS_PASSWORD, TEXT, "", "差分密码");
        def(CROS_TYPE, INT, "0", "NTRIP版本(2或1)");
        def(UPLOAD_ADDRESS, TEXT, "", "平台地址(HTTP:主机,端口)");
        def(UPLOAD_RESULT_URL, TEXT, "/qh/pilesite/result", "成果上传路径");
        def(RATE_ADDRESS, TEXT, "", "ZQ平台地址(HTTP:主机,端口)");
        def(RATE_UPLOAD_URL, TEXT, "/zq/qh/data", "ZQ上传路径");
        def(SWIOT_ADDRESS, TEXT, "", "物联网地址(MQTT:主机,端口)");
        def(SWIOT_TRANS, TEXT, "MQTT", "物联网连接方式");
        def(SWIOT_CLIENT_ID, TEXT, "", "客户端ID");
        def(SWIOT_USER, TEXT, "", "用户名");
        def(SWIOT_PASSWORD, TEXT, "", "密码");
    }

    /**
     * Registering a key twice overwrites its default, type and label together, so the three maps
     * always hold the same key set.
     */
    private static void def(String key, int type, String value, String label) {
        DEFAULTS.put(key, value);
        TYPES.put(key, type);
        LABELS.put(key, label);
    }

    /**
     * Created during class initialization after the static block has filled the tables, so
     * getInstance never returns null.
     */
    private static final ConfigUtil INSTANCE = new ConfigUtil();

    /**
     * Shared by all reads and writes; this class adds no locking of its own around it.
     */
    private final CustomProperties properties = new CustomProperties();

    /**
     * Private, so INSTANCE stays the only object and with it the only properties store.
     */
    private ConfigUtil() {
    }

    /**
     * 上电加载配置，在数据库打开之后调用
     */
    public static void init() {
        // Static so start-up code can load settings without fetching the instance; it acts on the
        // same properties object that getInstance exposes.
        INSTANCE.properties.load();
    }

    /**
     * Returns the eagerly built object; no lazy creation or locking is involved.
     */
    public static ConfigUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 当前值，未设置时为默认值(未知键为"")
     */
    public String getValue(String key) {
        // Only the fallback depends on registration; a stored value for an unregistered key is
        // still returned.
        String def = DEFAULTS.get(key);
        return properties.getProperty(key, def == null ? "" : def);
    }

    /**
     * 设置页面上该键的名称
     */
    public String getLabel(String key) {
        // HashMap.get gives null for a key never passed to def.
        return LABELS.get(key);
    }

    /**
     * 保存设置；数值或布尔键的值不能解析时不保存并返回false
     */
    public boolean setValue(String key, String value) {
        // A key without a registered type skips every check and goes straight to properties.
        Integer type = TYPES.get(key);
        if (type != null) {
            try {
                switch (type) {
                    case INT:
                        // Only the trimmed text is checked, while the untrimmed text is stored.
                        // For example, " 5 " passes and getInt later trims it back to 5. A null
                        // value throws NullPointerException here, since only NumberFormatException
                        // is caught.
                        Integer.parseInt(value.trim());
                        break;
                    case FLOAT:
                        // Float.parseFloat also accepts forms such as "1e2", "NaN" and "2.5f", so
                        // these pass and are stored as typed.
                        Float.parseFloat(value.trim());
                        break;
                    case BOOL:
                        // The check is exact and case-sensitive with no trimming: "True" or "
                        // true" is refused, although getBool would read either as true.
                        if (!"true".equals(value) && !"false".equals(value)) {
                            return false;
                        }
                        break;
                    // TEXT ends up here, and so would any type code without a case.
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                // A failed parse stores nothing and tells the caller through the false result.
                return false;
            }
        }
        // Once the type check passes, the result is whatever CustomProperties.setProperty reports.
        return properties.setProperty(key, value);
    }

    private float getFloat(String key) {
        // None of the typed readers catch parse errors; stored text that does not parse surfaces
        // as NumberFormatException to the caller of the public getter.
        return Float.parseFloat(getValue(key).trim());
    }

    private int getInt(String key) {
        return Integer.parseInt(getValue(key).trim());
    }

    private boolean getBool(String key) {
        // Boolean.parseBoolean ignores case and never throws: "TRUE" reads as true, while any text
        // other than true in some case reads as false.
        return Boolean.parseBoolean(getValue(key).trim());
    }

    public float getMinStandard() {
        // Each one-line getter reads through getValue, so an unset key yields its registered
        // default, parsed; e.g. -0.3f here and 0.3f from getMaxStandard.
        return getFloat(STANDARD_MIN);
    }

    public float getMaxStandard() {
        return getFloat(STANDARD_MAX);
    }

    public boolean getDisplay() {
        return getBool(STANDARD_DISPLAY);
    }

    /**
     * 编码器脉冲递增方向，0为正转
     */
    public int getEncoderCW() {
        return getInt(ENCODER_CW);
    }

    public float getEncoderMinHeight() {
        return getFloat(ENCODER_MIN_HEIGHT);
    }

    public float getEncoderUnit() {
        // The unit is read as float, so the default "0.01" comes back as the nearest float, about
        // 0.0099999998, not exactly 0.01.
        return getFloat(ENCODER_UNIT);
    }

    public float getEncoderBase() {
        return getFloat(ENCODER_BASE);
    }

    public float getEncoderBaseH() {
        return getFloat(ENCODER_BASE_H);
    }

    public float getEncoderGps2Base() {
        return getFloat(ENCODER_GPS2BASE);
    }

    public float getEncoderGpsH() {
        return getFloat(ENCODER_GPS_H);
    }

    public boolean getEncoderIsDatum() {
        return getBool(ENCODER_IS_DATUM);
    }

    public float getEncoderTargetH() {
        return getFloat(ENCODER_TARGET_H);
    }

    public float getTensionHeavy() {
        // The tension set points and scales share the FLOAT path; with nothing stored,
        // getTensionHeavy returns 20.0f and getTensionEmpty 5.0f.
        return getFloat(TENSION_HEAVY);
    }

    public float getTensionEmpty() {
        return getFloat(TENSION_EMPTY);
    }

    public float getTensionHeavyScale() {
        return getFloat(TENSION_HEAVY_SCALE);
    }

    public float getTensionEmptyScale() {
        return getFloat(TENSION_EMPTY_SCALE);
    }

    public float getTensionEmptyTimes() {
        // The key is registered as FLOAT, so a count such as "3" is returned as 3.0f rather than
        // as an int.
        return getFloat(TENSION_EMPTY_TIMES);
    }

    public float getWorkMinDis() {
        return getFloat(WORK_MIN_DIS);
    }

    public float getWorkMinSampling() {
        return getFloat(WORK_MIN_SAMPLING);
    }

    public int getWorkStartTime() {
        // INT keys go through Integer.parseInt, so a stored "3.0" is refused by setValue and would
        // throw here.
        return getInt(WORK_START_TIME);
    }

    public int getWorkStopTime() {
        return getInt(WORK_STOP_TIME);
    }

    public int getWorkSelectTime() {
        return getInt(WORK_SELECT_TIME);
    }

    public boolean getIsOpenProject() {
        // Reads false for the default "false" and for any stored text other than "true" in any
        // case.
        return getBool(PROJECT_OPEN);
    }

    public float getProjectFirstOffset() {
        return getFloat(PROJECT_FIRST_OFFSET);
    }

    public int getProjectMaxRandom() {
        // The random-count keys are INT, so "20" parses to 20 and a fractional value is rejected
        // by setValue.
        return getInt(PROJECT_MAX_RANDOM);
    }

    public int getProjectAvgRandom() {
        return getInt(PROJECT_AVG_RANDOM);
    }

    public String getHammerName() {
        // TEXT getters return the stored string unparsed and untrimmed, so spaces written through
        // setValue are kept.
        return getValue(HAMMER_NAME);
    }

    public float getHammerWeight() {
        return getFloat(HAMMER_WEIGHT);
    }

    public float getHammerRadius() {
        return getFloat(HAMMER_RADIUS);
    }

    public double getGnssCorrectionX() {
        // Corrections are parsed as double although setValue checked them with parseFloat, so
        // "0.1" returns 0.1 rather than the float value 0.100000001490116.
        return Double.parseDouble(getValue(GNSS_CORRECTION_X).trim());
    }

    public double getGnssCorrectionY() {
        return Double.parseDouble(getValue(GNSS_CORRECTION_Y).trim());
    }

    public double getGnssCorrectionZ() {
        return Double.parseDouble(getValue(GNSS_CORRECTION_Z).trim());
    }

    /**
     * 是否开启天线到锤点的模型换算
     */
    public boolean getGnssMoudle() {
        return getBool(GNSS_MOUDLE);
    }

    public GnssModelSet getGnssMoudleSet() {
        GnssModelSet set = new GnssModelSet();
        // A new GnssModelSet is built on each call. If any of the four values fails to parse, the
        // exception propagates and no set is returned.
        set.setGnssModelX(Double.parseDouble(getValue(GNSS_MODEL_X).trim()));
        set.setGnssModelY(Double.parseDouble(getValue(GNSS_MODEL_Y).trim()));
        set.setGnssModelH(Double.parseDouble(getValue(GNSS_MODEL_H).trim()));
        // The method code is an INT key, so it goes through getInt, unlike the three double fields
        // above it.
        set.setGnssModelMethod(getInt(GNSS_MODEL_METHOD));
        return set;
    }

    public String getSwProjectName() {
        return getValue(SW_PROJECT_NAME);
    }

    public String getSwMachineType() {
        return getValue(SW_MACHINE_TYPE);
    }

    public String getSwSn() {
        return getValue(SW_SN);
    }

    public String getZqDeviceSn() {
        return getValue(ZQ_DEVICE_SN);
    }

    public int getRateProductId() {
        // The product id default "0" comes back as 0 until a value is stored.
        return getInt(RATE_PRODUCT_ID);
    }

    /**
     * 桩成果上传路径，接在项目平台地址之后
     */
    public String getUploadResultUrl() {
        return getValue(UPLOAD_RESULT_URL);
    }

    /**
     * ZQ施工数据上传路径，接在ZQ平台地址之后
     */
    public String getRateUploadUrl() {
        return getValue(RATE_UPLOAD_URL);
    }
}
