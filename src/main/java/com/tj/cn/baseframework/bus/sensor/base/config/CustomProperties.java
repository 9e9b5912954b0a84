/*
 * Keeps string configuration in an in-memory map backed by the ConfigModel database table. At
 * startup, load fills the map from every stored row. setProperty writes the pair to both the table
 * and the map, while getProperty reads only the map, so stored values are not seen until load
 * runs. setProperty, load and save share the instance lock; getProperty does not.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义配置文件管理、提供排除重复功能
 */
public class CustomProperties {
    private static final String TAG = "CustomProperties";

    /**
     * ConcurrentHashMap rejects null keys and values, so a null in setProperty or in a loaded row
     * throws NullPointerException at put.
     */
    private ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    public CustomProperties() {
    }

    public synchronized boolean setProperty(String key, String value) {
        ConfigDao dao = new ConfigDaoImpl();
        ConfigModel model = new ConfigModel();
        model.setName(key);
        model.setValue(value);
        model.setUpdateTime(NTP.currentTimeMillis());
        SqlParam sqlParam = new SqlParam.Builder("ConfigModel").build();

        // The row is written once here with no selection and again in save with a Name selection,
        // both using REPLACE. An exception from this first insert propagates, while the returned
        // flag reflects only the second write.
        dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return model.getContentValues();
            }
        });
        //先更新map
        properties.put(key, value);

        return save(key, value);
    }

    public String getProperty(String key, String defaultValue) {
        boolean isContains = properties.containsKey(key);
        return isContains ?  properties.get(key) : defaultValue;
    }

    /**
     * 上电加载配置
     */
    public synchronized void load() {
        ConfigDao dao = new ConfigDaoImpl();
        SqlParam sqlParam = new SqlParam.Builder("ConfigModel").build();
        List<ConfigModel> values = dao.queryAll(sqlParam);
        for(ConfigModel model : values) {
            String key = model.getName();
            String value = model.getValue();
            System.out.println(key+":"+value);
            System.out.println(key+":"+value);
            properties.put(key, value);
        }
    }

    private synchronized boolean save(String key, String value) {
        boolean saved = true;
        try {
            final ConfigModel model = new ConfigModel();
            model.setName(key);
            model.setValue(value);
            model.setUpdateTime(NTP.currentTimeMillis());

            ConfigDao dao = new ConfigDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("ConfigModel").selection("Name = ?", new String[]{key}).build();
            dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int position) {
                    return model.getContentValues();
                }
            });

        } catch(Exception e) {
            // Any failure while building or inserting the row is reported as false, not thrown.
            saved = false;
        }
        return saved;
    }
}
