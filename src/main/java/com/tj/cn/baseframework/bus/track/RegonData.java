/*
 * Holds one region's piles under its rid, plus flags for the working cell and for regions
 * requested without data. size and getCenter treat a list that is not loaded as empty.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.module.Point2D;

import java.util.List;

/**
 * 一个区域（桩区或网格）的桩数据，按 rid 标识
 */
public class RegonData {
    /**
     * 区域编号：网格 rid 或区间编号
     */
    public String rid;
    /**
     * 区域内的桩；加载前为 null
     */
    public List<PilePointModel> lregon;
    /**
     * 是否为当前工作区域（九宫格中心）
     */
    public boolean isWork;
    /**
     * 已请求但无数据
     */
    public boolean invaild;

    public RegonData() {
    }

    public void setLregon(List<PilePointModel> lregon) {
        this.lregon = lregon;
    }

    public List<PilePointModel> getLregon() {
        return lregon;
    }

    /**
     * 桩数量；未加载时为 0
     */
    public int size() {
        return lregon == null ? 0 : lregon.size();
    }

    /**
     * 桩区中心点：桩外包矩形的中心，按地图坐标给出，X 为东（DesignY），Y 为北（DesignX）。
     * 没有桩时为 (0, 0)。
     */
    public Point2D getCenter() {
        if (size() == 0) {
            return new Point2D(0.0, 0.0);
        }
        // The extremes start at opposite ends so the first pile sets both bounds. -MAX_VALUE is
        // used rather than MIN_VALUE, because MIN_VALUE is the smallest positive double.
        double minN = Double.MAX_VALUE;
        double maxN = -Double.MAX_VALUE;
        double minE = Double.MAX_VALUE;
        double maxE = -Double.MAX_VALUE;
        for (PilePointModel pile : lregon) {
            minN = Math.min(minN, pile.getDesignX());
            maxN = Math.max(maxN, pile.getDesignX());
            minE = Math.min(minE, pile.getDesignY());
            maxE = Math.max(maxE, pile.getDesignY());
        }
        // Example: DesignX values 10 and 30 with DesignY values 100 and 140 give the centre (120,
        // 20).
        return new Point2D((minE + maxE) / 2, (minN + maxN) / 2);
    }
}
