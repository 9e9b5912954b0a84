/*
 * Defines the SQLite schema for the main piling database as a DbComponent. It covers sites, piling
 * zones, pile points, piling and hammer processes, results, hammers, road coordinates, terrain
 * points, users and one system-info table. createBaseTable issues each CREATE TABLE IF NOT EXISTS
 * statement through the inherited execSQL, then inserts a default piling zone row, which needs the
 * zone table to exist by then. Version upgrades are accepted but change nothing.
 */
package com.tj.cn.baseframework.bus.db;

public class BaseDbComponent extends DbComponent {
    private static final String TAG = "BaseDbComponent";
    /*
    SysModel:当前系统信息
     */
    private static final String CREATE_SYS_TABLE = "CREATE TABLE IF NOT EXISTS [SysModel] (" +
            "[RandomCode] TEXT PRIMARY KEY NOT NULL," +
            "[UserName] TEXT," +//用户名
            "[BidId] TEXT," +   //标段ID
            "[BidName] TEXT," + //标段名称
            "[SiteId] TEXT," +  //场区编号
            "[SectName] TEXT," +//场区名称
            "[AreaId] TEXT," +  //分区ID
            "[AreaName] TEXT," +//分区名
            "[SiteIntervalId] TEXT," +//区间ID
            "[TerminalId] TEXT," +//终端ID
            "[MachineId] TEXT," + //机械ID
            "[Category] TEXT," +
            "[ProductKey] TEXT," +
            "[DeviceName] TEXT," +
            "[DeviceSecret] TEXT," +
            "[LoginTime] INTEGER," +
            "[State] INTEGER,"  +
            "[ProjectId] TEXT,"+
            "[SiteTag] INTEGER,"+
            "[PileTag] INTEGER"+
            ");";
    /*
    SiteModel:大地表和工点对应表
     */
    private static final String CREATE_SITE_TABLE = "CREATE TABLE IF NOT EXISTS  [SiteModel] (" +
            "[DbName] TEXT," +           //数据库名
            "[ZoneCode] TEXT," +         //     区域编号
            "[AreaName] TEXT," +         //     区域名称
            "[SiteCode] TEXT,"+          //     场区编号
            "[SiteStartMile] TEXT,"+     //     场区开始里程
            "[SiteEndMile] TEXT,"+       //     场区结束里程
            "[SiteCenterMile] TEXT,"+    //     场区中心里程
            "[AreaId] TEXT," +           //区域guid
            "[SiteId] TEXT," +           //场区guid
            "PRIMARY KEY(AreaId,SiteId)" +
            ");";
    /*
   PilingZoneModel:分区
    */
    private static final String CREATE_PILINGZONE_TABLE = "CREATE TABLE IF NOT EXISTS [PilingZoneModel](" +
            "[SiteIntervalId] TEXT PRIMARY KEY NOT NULL," +//分区guid
            "[SiteId] TEXT," +//场地GUID
            "[StartMile] TEXT," +//起点里程
            "[EndMile] TEXT," +//终点里程
            "[Length] REAL," +//长度
            "[PileType] INTEGER," +//桩类型 单打 复打
            "[Settlement] REAL," +//沉降
            "[Energy] REAL," +//夯击能
            "[VSpacing] REAL," +//排距
            "[HSpacing] REAL," +//行距
            "[MakeType] INTEGER," +//施工方式
            "[PileDiameter] INTEGER," +//桩径
            "[DesignNum] INTEGER," +//设计桩个数
            "[ZoneType] INTEGER," +//区间类型 标准分区 特殊分区
            "[PilingZoneName] TEXT," +//分区名称
            "[GfType] INTEGER," +//分区收敛标准
            "[DropCount] INTEGER" +//落锤点击个数
            ");";
    /*
    PilePointModel:桩点位表
     */
    private static final String CREATE_PILE_TABLE = "CREATE TABLE IF NOT EXISTS [PilePointModel] (" +
        "[UUID] TEXT PRIMARY KEY NOT NULL," +//桩GUID
            "[PileName] TEXT," +//桩名
            "[DesignX] REAL," +//设计Y（北坐标）
            "[DesignY] REAL," +//设计X（东坐标）
            "[DesignH] REAL," +//设计高程
            "[IsFinish] INTEGER," +//是否施工完成
            "[InfactX] REAL," +//实际X
            "[InfactY] REAL," +//实际Y
            "[InfactH] REAL," +//实际高程
            "[PileDiameter] INTEGER," +//桩径
            "[Row] INTEGER," +//排号
            "[Sequence] INTEGER," +//序号
            "[SiteIntervalId] TEXT," +//分区GUID
            "[DpLength] INTEGER," +//补充桩长度
            "[CpLength] REAL," +//重打桩长度
            "[IsStatus] INTEGER," +//混合桩状态 原始桩、复打桩、重打桩
            "[SiteId] TEXT," +//场地GUID
            "[AreaId] TEXT," +//区域GUID
            "[PilingZoneName] TEXT," +//分区名称
            "[Rid] INTEGER," +
            "[Energy] REAL" +         //单桩设计能量
            ");";
    /*
    HammerInfoModel:夯锤信息表
     */
    private static final String CREATE_HAMMER_TABLE = "CREATE TABLE IF NOT EXISTS [HammerInfoModel] (" +
            "[Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
            "[HammerIdentify] TEXT," +       //夯锤ID
            "[HammerName] TEXT," +           //夯锤名称
            "[HammerRadius] REAL," +         //夯锤半径
            "[HammerHeight] REAL," +         //夯锤高度
            "[HammerWeight] REAL" +         //夯锤重量
            ");";
    /*
    HammerProcessModel:打桩过程表
     */
    private static final String CREATE_HAMMER_PROCESS_TABLE = "CREATE TABLE IF NOT EXISTS [HammerProcessModel] (" +
            "[Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
            "[UUID] TEXT," +             //uuid
            "[Time] INTEGER," +          //时间
            "[Hammer] INTEGER," +        //锤次
            "[Penetration] REAL," +      //贯入度
            "[RaiseTime] INTEGER," +     //上升时间
            "[DropTime] INTEGER," +      //下降时间
            "[RTT] INTEGER," +           //停锤时间
            "[AllTime] INTEGER," +       //循环时间
            "[PipeOrder] INTEGER," +     //桩批次
            "[Surplus] REAL," +          //剩余桩长
            "[DropHeight] REAL," +       //落锤高度
            "[TampingEnergy] REAL" +     //夯击能
            ");";
    /*
    PilingProcessModel:施工过程表
     */
    private static final String CREATE_PILING_TABLE = "CREATE TABLE IF NOT EXISTS [PilingProcessModel] (" +
            "[Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
            "[PileName] TEXT," +         //桩名
            "[CurrentX] REAL," +         //桩现在坐标Y
            "[CurrentY] REAL," +         //桩现在坐标X
            "[CurrentH] REAL," +         //桩现在的高程
            "[DrillingDepth] REAL," +    //施工孔深
            "[PileType] INTEGER," +      //桩类型
            "[DrillingHeight] REAL," +   //钻头高度
            "[Timetemp] INTEGER," +      //时间戳
            "[TampingEnergy] REAL," +    //夯击能
            "[UUID] TEXT," +             //桩GUID
            "[OffsetX] REAL," +          //桩偏差Y
            "[OffsetY] REAL," +          //桩偏差X
            "[OrderNumber] INTEGER," +   //序号
            "[Penetration] REAL," +      //本轮贯入度
            "[ZoneType] INTEGER," +      //分区类型
            "[HammerCount] INTEGER," +   //本轮锤击数
            "[HammerWeight] REAL," +     //夯锤重量
            "[Lat] REAL," +              //纬度
            "[Lng] REAL," +              //经度
            "[Elevation] REAL," +        //海拔高度
            "[MachineId] TEXT," +        //机械ID
            "[HammerInfoId] TEXT," +     //夯锤ID
            "[GfType] INTEGER," +        //分区收敛标准
            "[GpsQuality] INTEGER," +    //gps状态
            "[GpsNumber] INTEGER," +     //gps卫星数
            "[HammerName] TEXT" +       //夯锤名称
            ");";

    /*
    ResultModel:最终施工结果表
     */
    private static final String CREATE_RESULT_TABLE = "CREATE TABLE IF NOT EXISTS [ResultModel] (" +
        "[PileNo] TEXT," +
            "[SinksTime] INTEGER," +
            "[SinkeTime] INTEGER," +
            "[SinkaTime] INTEGER," +
            "[TimesTamp] INTEGER," +
            "[Penetration] REAL," +
            "[PileDepth] REAL," +//实际孔深
            "[Actualloc] TEXT," +//实际坐标
            "[PileDiameter] INTEGER," +
            "[HolePeople] TEXT," +
            "[UUID] TEXT," +
            "[IsUpload] INTEGER," +
            "[SiteIntervalId] TEXT," +//分区
            "[PileDepthCount] INTEGER," +
            "[MachineId] TEXT," +
            "[Type] INTEGER," +
            "[HoleDeviationX] INTEGER," +
            "[HoleDeviationY] INTEGER," +
            "[Row] INTEGER," +
            "[Sequence] INTEGER," +
            "[HammerCount] INTEGER," +//落锤次数
            "[DrillingHeight] REAL," +//提升高度
            "[Designloc] TEXT," +//设计坐标
            "[HammerWeight] REAL," +//锤重
            "[HammerInfoId] TEXT,"+  //夯锤ID
            "[HammerName] TEXT,"+  //夯锤名称
            "[TampingEnergy] REAL," +//施工夯击能
            "PRIMARY KEY(UUID,MachineId)"+
            ")";
    /*
    Road:坐标系数据
     */
    private static final String CREATE_ROAD_TABLE = "CREATE TABLE IF NOT EXISTS  [Road] (" +
            "[Mile] TEXT PRIMARY KEY NOT NULL," +
            "[Lx] REAL," +
            "[Ly] REAL," +
            "[Cx] REAL," +
            "[Cy] REAL,"+
            "[Rx] REAL," +
            "[Ry] REAL" +
            ");";
    /*
    DemModel:地形数据
     */
    private static final String CREATE_DEM_TABLE = "CREATE TABLE IF NOT EXISTS  [Dem] (" +
            "[Name] TEXT," +
            "[N] REAL," +
            "[E] REAL," +
            "[H] REAL,"+
            "[OrderValue] INTEGER," +
            "[GroupValue] INTEGER," +
            "[ColorValue] INTEGER,"+
            "PRIMARY KEY(GroupValue,OrderValue)" +
            ");";
    /*
    UserModel:用户表
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS  [UserModel] (" +
            "[UserId] TEXT PRIMARY KEY NOT NULL," +
            "[UserName] TEXT," +
            "[UserPhone] TEXT" +
            ");";
    /*
    创建默认分区
     */
    private static final String CREATE_DEFAULT_PILINGZONE = "INSERT INTO [PilingZoneModel](SiteIntervalId,PilingZoneName,PileType) " +
            "VALUES "+
            "('Default','点库',0)";

    /**
     * Passes all four arguments unchanged to DbComponent; this class adds only the schema.
     */
    public BaseDbComponent(String type, String dbName, String dbPath, int version) {
        super(type, dbName, dbPath, version);
    }


    /**
     * Left empty, so a version bump changes nothing here. Because every CREATE uses IF NOT EXISTS,
     * a column added to one of the constants reaches only databases whose table is created fresh,
     * and an existing table keeps its old columns.
     */
    @Override
    public void runUpgrade(int oldVersion, int currentVersion) {

    }

    /**
     * No table declares a foreign key, so the tables can be created in any order; only the default
     * zone insert must come after the PilingZoneModel table is created.
     */
    @Override
    public void createBaseTable() {
        //base sql
        execSQL(CREATE_USER_TABLE);
        // SysModel keys its rows on RandomCode, which must be non-null and unique per row.
        execSQL(CREATE_SYS_TABLE);
        // SiteModel has a composite key of AreaId and SiteId, so the same SiteId may recur under
        // another area. Its mileage columns are TEXT and so compare as strings in SQL.
        execSQL(CREATE_SITE_TABLE);
        // PilingZoneModel is keyed by SiteIntervalId, the value the default insert sets to
        // Default. PilePointModel and ResultModel both carry a SiteIntervalId column, but no
        // constraint ties it to this table.
        execSQL(CREATE_PILINGZONE_TABLE);
        // PilePointModel keys each pile by its text UUID. Per the inline comments, DesignX holds
        // the north coordinate and DesignY the east, the same naming as CurrentX/CurrentY and
        // OffsetX/OffsetY in PilingProcessModel.
        execSQL(CREATE_PILE_TABLE);
        // PilingProcessModel uses an autoincrement Id, so a pile UUID may repeat across rows.
        // Hammer weight and name are stored on each row beside HammerInfoId.
        execSQL(CREATE_PILING_TABLE);
        // ResultModel's composite key of UUID and MachineId allows one row per pile per machine; a
        // second insert of the same pair fails unless the insert uses a conflict clause.
        execSQL(CREATE_RESULT_TABLE);
        // HammerInfoModel is keyed by an autoincrement Id, not by HammerIdentify, so nothing in
        // the schema stops two rows from sharing a hammer identifier.
        execSQL(CREATE_HAMMER_TABLE);
        // Like the piling process, one pile can have many hammer process rows.
        execSQL(CREATE_HAMMER_PROCESS_TABLE);
        // Road is keyed by Mile stored as TEXT, so ordering or range checks on Mile in SQL compare
        // strings, where "10" sorts before "9".
        execSQL(CREATE_ROAD_TABLE);
        // The Dem table is keyed by GroupValue plus OrderValue, so a point is identified by its
        // place within a group, not by Name.
        execSQL(CREATE_DEM_TABLE);
        // Unlike the CREATE statements, this is a plain INSERT on primary key Default. SQLite
        // rejects it with a constraint error when that row already exists, and what follows
        // depends on how execSQL handles the failure.
        execSQL(CREATE_DEFAULT_PILINGZONE);
    }
}
