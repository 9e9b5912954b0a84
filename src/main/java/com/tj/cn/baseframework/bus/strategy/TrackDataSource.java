/*
 * Holds in memory the piles of one site interval, kept in a RidAreaCacheQueue keyed by interval
 * id, plus road CAD rows and ground-line points loaded from the database. Pile loads either block
 * inside the constructor or run on a three-thread pool through asynLoadData. The pile getters read
 * the cache under whatever siteIntervalId is current at the time. CAD and ground-line data are
 * double-buffered: a load fills the buffer the getters are not returning, then flips an atomic
 * flag so readers switch over.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.RidAreaCacheQueue;
import com.tj.cn.baseframework.dao.DemModelDao;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.RoadModelDao;
import com.tj.cn.baseframework.dao.impl.DemModelDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.RoadModelDaoImpl;
import com.tj.cn.baseframework.po.DemModel;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.RoadModel;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.MileUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TrackDataSource implements IDataSource {
   private static final String TAG = "TrackDataSource";
   /**
    * Guards only the submission of pile-load tasks in asynLoadData; the loads themselves run
    * outside it.
    */
   private Object mlockdb = new Object();
    /*数据缓冲区*/
    private RidAreaCacheQueue cacheQueue = new RidAreaCacheQueue();

    private ISelectPileChange selectPileChange;
    /*上CAD信息数据缓冲区*/
    private List<RoadModel> roadModels = new ArrayList<>();
    private List<RoadModel> roadModels_bk = new ArrayList<>();

    /**
     * True means getRoadModels returns roadModels and false means roadModels_bk. It starts false,
     * so the getter returns the empty backup list until the first non-empty load.
     */
    private AtomicBoolean isChangeCad = new AtomicBoolean(false);

    /*上地面线信息缓冲区*/
    private ConcurrentHashMap<String, List<DemModel>> demModels = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, List<DemModel>> demModels_bk = new ConcurrentHashMap<>();

    /**
     * Same role for the ground-line maps: true selects demModels and false selects demModels_bk.
     */
    private AtomicBoolean isChangeCadDem = new AtomicBoolean(false);

    @Override
    public void setSelectPileChange(ISelectPileChange selectPileChange) {
        this.selectPileChange = selectPileChange;
    }

    /*工作区间ID*/
    private String siteIntervalId;
    /**
     * Three workers, so up to three submitted loads, CAD or pile, can run at the same time.
     */
    private ExecutorService executor;
    public TrackDataSource(){
        // If pool creation fails, the error is only logged and executor stays null.
        try {
            executor = Executors.newFixedThreadPool(3);
        }catch (Exception ex){
            LogToFile.e(TAG,"TrackDataSource:"+ ex.getMessage());
        }
    }

    public TrackDataSource(String pId){
        try {
            executor = Executors.newFixedThreadPool(3);
            // Runs the pile query on the caller's thread, so this constructor returns only after
            // the interval's piles are cached or the load has failed. The success flag is not
            // checked.
            blockLoadData(pId);
        }catch (Exception ex){
            LogToFile.e(TAG,"TrackDataSource:"+ ex.getMessage());
        }
    }

    @Override
    public void setSiteIntervalId(String siteIntervalId) {
        this.asynLoadData(siteIntervalId);
    }

    @Override
    public List<RoadModel> getRoadModels() {
        // Returns the live buffer, not a copy. A reload fills a new list, so this one stays as
        // returned.
        return isChangeCad.get()?roadModels:roadModels_bk;
    }

    @Override
    public ConcurrentHashMap<String, List<DemModel>> getDemModels() {
        return isChangeCadDem.get()?demModels:demModels_bk;
    }

    @Override
    public void asynLoadCADData() {
        LoadCADDataThread t = new LoadCADDataThread();
        executor.submit(t);
    }

    class LoadCADDataThread implements Runnable{
        @Override
        public void run() {
            try {
                RoadModelDao dao = new RoadModelDaoImpl();
                SqlParam.Builder load_builder = new SqlParam.Builder("Road");
                SqlParam load = load_builder.build();
                List<RoadModel> models = dao.queryAll(load);
                // An empty result leaves both buffers and the flag untouched, so readers keep the
                // previous road data.
                if(models.size()!=0){
                    //排序
                    Collections.sort(models, new Comparator<RoadModel>() {
                        @Override
                        public int compare(RoadModel o1, RoadModel o2) {
                            // Mileage of o1 against mileage of o2, giving ascending mileage order.
                            String cur = o2.getMile();
                            String next = o1.getMile();
                            return Double.compare(MileUtil.toValue(next), MileUtil.toValue(cur));
                        }
                    });
                    //交替使用
                    if(isChangeCad.get()) {
                        roadModels_bk = new ArrayList<>(models);
                        isChangeCad.set(false);
                    }else {
                        roadModels = new ArrayList<>(models);
                        isChangeCad.set(true);
                    }
                }

                // Runs in the same try block as the road load, so a failure there also skips the
                // ground-line load.
                DemModelDao demDao = new DemModelDaoImpl();
                SqlParam.Builder dem_builder = new SqlParam.Builder("Dem");
                // Ordered by GroupValue then OrderValue. The grouping below appends in that order,
                // so each name's list keeps it.
                SqlParam dem_load = dem_builder.orderBy("GroupValue,OrderValue").build();
                List<DemModel> dems = demDao.queryAll(dem_load);
                if(dems.size()!=0){
                    // Same alternation as the road buffers, and the map is fully built before the
                    // flag flips. Rows sharing a name go into one list: rows named A, A, B give
                    // two entries, with lists of sizes 2 and 1.
                    if(isChangeCadDem.get()){
                        demModels_bk = new ConcurrentHashMap<>();
                        for (DemModel dem:dems) {
                            if(!demModels_bk.containsKey(dem.getName())){
                                List<DemModel> groupDems = new ArrayList<>();
                                demModels_bk.put(dem.getName(), groupDems);
                            }
                            demModels_bk.get(dem.getName()).add(dem);
                        }
                        isChangeCadDem.set(false);
                    }else {
                        demModels = new ConcurrentHashMap<>();
                        for (DemModel dem:dems) {
                            if(!demModels.containsKey(dem.getName())){
                                List<DemModel> groupDems = new ArrayList<>();
                                demModels.put(dem.getName(), groupDems);
                            }
                            demModels.get(dem.getName()).add(dem);
                        }
                        isChangeCadDem.set(true);
                    }
                }
            }catch (Exception ex){
                Log.e(TAG,"LoadCADDataThread:"+ ex.getMessage());
            }
        }
    }


    @Override
    public List<PilePointModel> getPilesInZone() {
        // Returns null when the cache holds nothing for the current id, for example while its load
        // is still running.
        if(cacheQueue!=null){
            RegonData data = cacheQueue.getCache(siteIntervalId);
            if(data!=null){
                return data.getLregon();
            }
        }
        return null;
    }

    /**
     * 桩加载完毕后，本函数用于获取桩区中心点坐标
     * @return
     */
    @Override
    public Point2D getCenter(){
        // Falls back to (0, 0) when the current interval has no cache entry.
        Point2D center = new Point2D(0.0, 0.0);
        RegonData curPilingZone = cacheQueue.getCache(siteIntervalId);
        if(curPilingZone!=null) {
            center = curPilingZone.getCenter();
            Log.e(TAG, "桩区中心点:" + center.toString());
        }
        return center;
    }

    @Override
    public void notifySelected(PilePointModel selectedPile) {
        if(selectPileChange!=null){
            selectPileChange.changeSelected(selectedPile);
        }
    }

    @Override
    public void loadAllData(boolean bForceLoadData, int x, int y) {

    }

    /**
     * 异步加载ID=ID的桩
     * @param pId
     */
    @Override
    public void asynLoadData(String pId) {
        // The id is set before the task is queued. From this point getPilesInZone, getCenter,
        // getWorkPilingZone and searchNearest look up the new id, even before its piles are
        // cached.
        this.siteIntervalId = pId;
        synchronized (mlockdb) {
            // The task reads siteIntervalId when it starts, not now. If the id changes again
            // before then, this task loads the newer id.
            Runnable runner = new LoadPilingZoneDataThread();
            executor.execute(runner);
        }
        Log.d(TAG,"当前加载桩区ID:" + this.siteIntervalId);
    }

    /*阻塞加载桩区*/
    private boolean blockLoadData(String pId){
        boolean b = true;
        try {
            // An empty pId leaves siteIntervalId unchanged. The query below filters on
            // siteIntervalId, while rid takes pId as given.
            if(!CharUtils.isEmpty(pId)) {
                this.siteIntervalId = pId;
            }
            RegonData data = new RegonData();
            data.rid = pId;
            PilePointDao pileDao = new PilePointDaoImpl();
            SqlParam.Builder pile_builder = new SqlParam.Builder("PilePointModel");
            String where = "SiteIntervalId = ?";
            pile_builder.selection(where, new String[]{siteIntervalId});
            // Rows come back ordered by Row then Sequence, the same order the asynchronous loader
            // uses.
            SqlParam pileSql = pile_builder.orderBy("Row ASC,Sequence ASC").build();
            List<PilePointModel> loadPiles = pileDao.queryAll(pileSql);
            data.setLregon(loadPiles);
            cacheQueue.put(data);
        }catch (Exception ex){
            LogToFile.e(TAG,"loadAllPileData:"+ ex.getMessage());
            b = false;
        }
        return b;
    }

    /**
     * 获取缓冲区中当前桩区的数据
     * @return
     */
    @Override
    public List<RegonData> getWorkPilingZone() {
        // Holds zero or one entry: the current interval's cached data, or nothing if that interval
        // is not cached.
        List<RegonData> list = new ArrayList<>();
        RegonData data = cacheQueue.getCache(siteIntervalId);
        if(data!=null) {
            list.add(data);
        }
        return list;
    }

    /**
     * 根据北、东坐标查询最近的桩
     * @param n
     * @param e
     * @return
     */
    @Override
    public PilePointModel searchNearest(double n, double e) {
        // A null id returns null without touching the cache; otherwise the nearest-pile search is
        // left to the cache.
        if(cacheQueue!=null  && siteIntervalId!=null) {
            return cacheQueue.search(siteIntervalId, n, e);
        }
        return null;
    }

    class  LoadPilingZoneDataThread implements Runnable{

        @Override
        public void run() {
            try {
                // rid and the query both take the id read here, so they match even if the id
                // changes while the query runs.
                String intervalId = siteIntervalId;
                PilePointDao pileDao = new PilePointDaoImpl();
                SqlParam.Builder pile_builder = new SqlParam.Builder("PilePointModel");
                String where = "SiteIntervalId = ?";
                pile_builder.selection(where, new String[]{intervalId});
                SqlParam pileSql = pile_builder.orderBy("Row ASC,Sequence ASC").build();
                List<PilePointModel> loadPiles = pileDao.queryAll(pileSql);

                RegonData data = new RegonData();
                data.rid = intervalId;
                data.setLregon(loadPiles);
                cacheQueue.put(data);
                Log.i(TAG,"当前一共加载了" + data.size());
            }catch (Exception ex){
                Log.e(TAG,"loadAllPileData:"+ ex.getMessage());
            }
        }
    }
}
