/*
 * Creates one key-value settings table in its own DbComponent database; upgrades do nothing.
 */
package com.tj.cn.baseframework.bus.db;

public class ConfigDbComponent extends DbComponent {
    /*
   ConfigModel:配置表
    */
    private static final String CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS  [ConfigModel] (" +
            "[Name] TEXT PRIMARY KEY NOT NULL," +       //配置字段名称
            "[Value] TEXT," +//配置字段值
            "[UpdateTime] TEXT" +//编辑时间
            ");";

    public ConfigDbComponent(String type, String dbName, String dbPath, int version) {
        super(type, dbName, dbPath, version);
    }

    @Override
    public void runUpgrade(int oldVersion, int currentVersion) {

    }

    @Override
    public void createBaseTable() {
        // Name is the primary key, so each setting holds exactly one row; UpdateTime is free TEXT
        // with no format enforced.
        execSQL(CREATE_CONFIG_TABLE);
    }
}
