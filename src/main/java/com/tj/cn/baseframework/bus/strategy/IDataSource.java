/*
 * Source of pile, road and DEM data for the region grid around the work position, with
 * nearest-pile search and selection notification. In AutoDataSource, loadAllData builds the grid
 * on the calling thread, asynLoadData does the same on a pool thread from a rid packing x and y
 * into one long, and the road and DEM getters return whichever buffer the last load filled.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.po.DemModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.track.base.module.Point2D;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface IDataSource {
    List<PilePointModel> getPilesInZone();

    void setSiteIntervalId(String siteIntervalId);

    void loadAllData(boolean bForceLoadData, int x, int y);

    void asynLoadData(String stringRid);

    List<RegonData> getWorkPilingZone();

    List<RoadModel> getRoadModels();

    ConcurrentHashMap<String, List<DemModel>> getDemModels();

    void asynLoadCADData();

    PilePointModel searchNearest(double north,double east);

    Point2D getCenter();
    void setSelectPileChange(ISelectPileChange selectPileChange);
    void notifySelected(PilePointModel selectedPile);
}
