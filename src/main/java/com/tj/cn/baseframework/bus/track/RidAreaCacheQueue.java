package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 区域缓存：按 rid 保存 RegonData，超出容量时丢弃最久未使用的区域。
 * Loader threads put while the map and the work service read, so every method is synchronized.
 */
public class RidAreaCacheQueue {
    /**
     * Room for the 3x3 grid around the rig plus the cells it has just left.
     */
    private static final int MAX_SIZE = 36;

    private final LinkedHashMap<String, RegonData> cache = new LinkedHashMap<String, RegonData>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, RegonData> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public RidAreaCacheQueue() {
    }

    /**
     * 获取区域；不存在时为 null
     */
    public synchronized RegonData getCache(String rid) {
        return cache.get(rid);
    }

    /**
     * 放入区域，以 rid 为键，替换同 rid 的旧区域
     */
    public synchronized void put(RegonData data) {
        cache.put(data.rid, data);
    }

    /**
     * 在区域 rid 中查找离（北, 东）最近的桩，北对应 DesignX，东对应 DesignY。
     * 区域不存在或没有桩时为 null。
     */
    public synchronized PilePointModel search(String rid, double north, double east) {
        RegonData data = cache.get(rid);
        if (data == null || data.size() == 0) {
            return null;
        }
        PilePointModel nearest = null;
        double minDis = Double.MAX_VALUE;
        for (PilePointModel pile : data.getLregon()) {
            double dn = pile.getDesignX() - north;
            double de = pile.getDesignY() - east;
            double dis = dn * dn + de * de;
            if (dis < minDis) {
                minDis = dis;
                nearest = pile;
            }
        }
        return nearest;
    }

    /**
     * 清空缓存
     */
    public synchronized void reset() {
        cache.clear();
    }
}
