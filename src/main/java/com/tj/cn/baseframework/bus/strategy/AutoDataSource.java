/*
 * Keeps a square grid of map regions (rids) around a center point and loads each region's pile
 * points from the local database into a shared cache; it also holds road and DEM data. Grid loads
 * run through loadAllData under mlockdb: it fills the grid not in use, queries missing regions
 * through LoadingData on the same thread, and only then makes that grid current.
 * asynLoadData(String) and asynLoadCADData hand their work to a pool of ten threads. Road and DEM
 * data each sit behind two buffers that an AtomicBoolean switches between.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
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
import com.tj.cn.commonutils.utils.MileUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoDataSource implements IDataSource {
    private static String TAG = "AutoDataSource";
    /**
     * Region cache keyed by rid, shared by all grid loads and read by searchNearest; only regions
     * whose query found rows are put into it.
     */
    private RidAreaCacheQueue allCache = new RidAreaCacheQueue();
    /**
     * Held for a whole loadAllData call, so grid loads run one at a time even when several pool
     * threads submit them.
     */
    private Object mlockdb = new Object();
    /**
     * Rid of the last requested center as a decimal string; asynLoadData(String) falls back to it
     * when its argument does not parse.
     */
    private String _centerRid = "0";
    /**
     * Side length of the region grid; each grid array holds its square, 9 slots for 3.
     */
    private int R_LINECOUNT = 3;
    /**
     * Two grids used in turn: a load writes into the one that is not curRegonDataArray and then
     * makes it current.
     */
    private RegonData[] _RegonDataArray1 = new RegonData[R_LINECOUNT * R_LINECOUNT];
    private RegonData[] _RegonDataArray2 = new RegonData[R_LINECOUNT * R_LINECOUNT];
    /**
     * Grid that readers use; its slots are null until the first load fills them.
     */
    private RegonData[] curRegonDataArray = _RegonDataArray1;
    private ISelectPileChange selectPileChange;
    @Override
    public void setSelectPileChange(ISelectPileChange selectPileChange) {
        this.selectPileChange = selectPileChange;
    }

    //0或1
    private Integer curindex = 0;
    /**
     * Rids a LoadingData batch has claimed. Each rid is released once its query has run, found rows
     * or not, or has failed.
     */
    private LinkedHashMap<String, RegonData> needLoad = new LinkedHashMap<String, RegonData>();
    /**
     * getRoadModels returns roadModels while isChangeCad is true and roadModels_bk otherwise;
     * LoadCADDataThread writes the list not being returned and then flips the flag.
     */
    private List<RoadModel> roadModels = new ArrayList<>();
    private List<RoadModel> roadModels_bk = new ArrayList<>();
    private AtomicBoolean isChangeCad = new AtomicBoolean(false);
    /**
     * DEM rows grouped by name, switched between the two maps by isChangeCadDem in the same way as
     * the road lists.
     */
    private ConcurrentHashMap<String, List<DemModel>> demModels = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, List<DemModel>> demModels_bk = new ConcurrentHashMap<>();
    private AtomicBoolean isChangeCadDem = new AtomicBoolean(false);
    private UploadServer uploadServer;
    private ExecutorService executor;

    public AutoDataSource() {

        // The executor is created before the SSM lookup, so a failing lookup leaves it in place.
        try {
            executor = Executors.newFixedThreadPool(10);
            if (uploadServer == null) {
                uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "AutoDataSource：" + ex.getMessage());
        }

    }


    /**
     * Linear scan that skips null slots and returns the first region with the rid, or null when
     * none matches, as for any rid before the first load.
     */
    public RegonData findMaprid(RegonData[] lst, String rid) {
        RegonData n = null;
        for (int y = 0; y < lst.length; y++) {

            if (lst[y] != null) {
                if (lst[y].rid.equals(rid)) {
                    n = lst[y];
                    break;
                }
            }

        }
        return n;
    }


    @Override
    public List<PilePointModel> getPilesInZone() {

        // Returns the pile list of the first region flagged isWork, which loadAllData sets on the
        // center region; null when the grid is empty or no region is flagged.
        List<PilePointModel> lregon = null;
        for (RegonData regonData : curRegonDataArray) {
            if (regonData != null) {
                if (regonData.isWork) {
                    lregon = regonData.getLregon();
                    break;
                }
            }

        }
        return lregon;
    }

    @Override
    public void setSiteIntervalId(String siteIntervalId) {
        // Region queries read the site interval from SysOperator.getSiteIntervalId(), so this
        // source ignores the value and only logs.
        Log.e(TAG, "AutoDataSource isnt allowed set SiteIntervalId");
        return;
    }

    /***
     * 判断坐标是否在当前工作区域内
     * @param east
     * @param north
     * @return
     */
    public boolean isContain(double east, double north) {
        // True when the point's rid is one of the current grid's rids, whether or not that region
        // has pile data; false before the first load.
        String rid = CutToRid.combine2Rid(east, north);
        RegonData rdata = findMaprid(curRegonDataArray, rid);
        if (rdata == null) {
            return false;
        }
        return true;
    }

    @Override
    public void loadAllData(boolean bForceLoadData, int x, int y) {
        synchronized (mlockdb) {

            // Picks the grid that is not current: curindex 0 means _RegonDataArray1 is current, so
            // the new grid is built in _RegonDataArray2.
            RegonData[] tmpGrid = null;
            if (curindex == 0) {
                tmpGrid = _RegonDataArray2;
            } else {
                tmpGrid = _RegonDataArray1;
            }
            int index = 0;
            String listrid[] = new String[R_LINECOUNT * R_LINECOUNT];
            // Order of rids: the center, then (x, y±n), then (x±m, y), then the four diagonals.
            // For x=10, y=20: slot 0 is (10,20), slots 1–2 are (10,19),(10,21), slots 3–4 are
            // (9,20),(11,20), and slots 5–8 are the corners. With half-width k the count is
            // 1+4k+4k², which equals R_LINECOUNT² for an odd side length.
            for (int m = 0; m <= R_LINECOUNT / 2; m++) {
                for (int n = 0; n <= R_LINECOUNT / 2; n++) {

                    if (m == 0 && n == m) {// 只需要加载1个矩形，中心点
                        listrid[index++] = CutToRid.combineInt2Rid(x - m, y - n);

                    } else if (m == 0 && n != m) {
                        listrid[index++] = CutToRid.combineInt2Rid(x, y - n);
                        listrid[index++] = CutToRid.combineInt2Rid(x, y + n);

                    } else if (n == 0 && n != m) {
                        listrid[index++] = CutToRid.combineInt2Rid(x - m, y);
                        listrid[index++] = CutToRid.combineInt2Rid(x + m, y);
                    } else { // 加载周围四个矩形

                        listrid[index++] = CutToRid.combineInt2Rid(x - m, y - n);
                        listrid[index++] = CutToRid.combineInt2Rid(x + m, y - n);
                        listrid[index++] = CutToRid.combineInt2Rid(x - m, y + n);
                        listrid[index++] = CutToRid.combineInt2Rid(x + m, y + n);
                    }


                }
            }

            ArrayList<RegonData> rdlist = new ArrayList<RegonData>();
            if (bForceLoadData) {
                // A forced load reads every rid again instead of reusing the cache.
                allCache.reset();
            }


            for (int i = 0; i < listrid.length; i++) {

                // Cached regions are reused as they are; isWork is cleared on the others because a
                // cached region may have been the center of an earlier grid.
                RegonData mrid = allCache.getCache(listrid[i]);
                if (mrid != null) {
                    tmpGrid[i] = mrid;
                    if (mrid.rid.equals(CutToRid.combineInt2Rid(x, y))) {
                        mrid.isWork = true;
                        // _centerRid is set here only for a cached center; the asynLoadData
                        // methods also set it.
                        _centerRid = mrid.rid + "";
                    } else {
                        mrid.isWork = false;
                    }
                } else {
                    // A missing region gets an empty placeholder that goes into the grid at once;
                    // LoadingData fills this same object, so the grid holds the data once the
                    // query ends.
                    RegonData rd = new RegonData();
                    rd.rid = listrid[i];
                    rd.isWork = rd.rid.equals(CutToRid.combineInt2Rid(x, y));
                    rdlist.add(rd);
                    tmpGrid[i] = rd;

                }
            }
            if (rdlist.size() > 0) {

                //从本地读取
                LoadingData ldt = new LoadingData(rdlist);
                // run() is called directly, so the queries run on the current thread while the
                // lock is held, before the grid is swapped.
                ldt.run();

            }
            // The swap comes last, so readers keep the previous grid until every slot of the new
            // one is set.
            curindex = (curindex == 0) ? 1 : 0;
            curRegonDataArray = tmpGrid;


        }

    }

    /***
     * 加载当前站点周围的相邻的九宫格数据
     */
    @Override
    public void asynLoadData(String stringRid) {
        long rid = 0;
        try {

            rid = Long.parseLong(stringRid);

        } catch (Exception ex) {
            // The finally block still runs after this return, so an unparsable string loads around
            // the previous center, which stays the center.
            rid = Long.parseLong(_centerRid);
            Log.e(TAG, ex.getMessage() + "");
            return;
        } finally {

            // The rid packs x in its upper 32 bits and y in its lower 32, e.g. rid 21474836487
            // (5·2³²+7) gives x=5 and y=7.
            int x = (int) (rid >>> 32);
            int y = (int) (rid & 0XFFFFFFFFL);
            LoadAllDataThread t = new LoadAllDataThread(x, y);
            executor.submit(t);
            // _centerRid changes when the task is submitted, before the pool thread has loaded the
            // grid.
            _centerRid = rid + "";
        }

    }

    /**
     * Pool task that loads the grid around (x, y) without forcing a reload, so cached regions are
     * reused.
     */
    public class LoadAllDataThread implements Runnable {
        private int x;
        private int y;

        public LoadAllDataThread(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            loadAllData(false, x, y);
        }
    }

    public void asynLoadData(double east, double north) {
        // Unlike the string overload, this loads on the caller's thread and takes the grid's x
        // from north2High(north) and y from east2Low(east).
        String rid = CutToRid.combine2Rid(east, north);
        loadAllData(false, CutToRid.north2High(north), CutToRid.east2Low(east));
        _centerRid = rid;
        Log.e(TAG, "九宫格中心点：" + _centerRid);
    }

    /**
     * 重置区域缓存
     */
    public void stop() {
        // Only clears the region cache; the current grid keeps its regions, and the next load
        // queries every rid again.
        allCache.reset();
    }

    /***
     * 获取当前九宫格实例
     * @return
     */
    @Override
    public List<RegonData> getWorkPilingZone() {
        // Copies the current grid into a new list of R_LINECOUNT² entries, which holds nulls
        // before the first load; changing the list leaves the grid unchanged.
        List<RegonData> listRegonData = new ArrayList<>();
        listRegonData.addAll(Arrays.asList(curRegonDataArray));
        return listRegonData;
    }

    @Override
    public List<RoadModel> getRoadModels() {
        return isChangeCad.get() ? roadModels : roadModels_bk;

    }

    @Override
    public ConcurrentHashMap<String, List<DemModel>> getDemModels() {
        return isChangeCadDem.get() ? demModels : demModels_bk;
    }

    @Override
    public void asynLoadCADData() {
        // Runs on the executor, so the road and DEM getters keep returning the old buffers until
        // the load flips their flags.
        LoadCADDataThread ldt = new LoadCADDataThread();
        executor.submit(ldt);
    }

    /***
     * 最邻近搜索算法的实现，从East,Nort值搜索和他最近的桩顶孔
     * @param north 北坐标
     * @param east 东坐标
     * @return
     */
    @Override
    public PilePointModel searchNearest(double north, double east) {
        if (allCache != null) {
            String rid = CutToRid.combine2Rid(east, north);
            // Passes the rid that contains the point to the region cache, whose search decides
            // which cached pile is nearest.
            return allCache.search(rid, north, east);
        }
        return null;
    }

    @Override
    public Point2D getCenter() {
        // This data source has no center point to report and returns null.
        return null;
    }

    @Override
    public void notifySelected(PilePointModel selectedPile) {
        if (selectPileChange != null) {
            selectPileChange.changeSelected(selectedPile);
        }
    }

    class LoadCADDataThread implements Runnable {

        @Override
        public void run() {
            try {

                RoadModelDao roadModelDao = new RoadModelDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder("Road").build();
                List<RoadModel> _roadModels = roadModelDao.queryAll(sqlParam);
                // An empty result keeps the current road buffer and flag unchanged.
                if (_roadModels.size() != 0) {
                    // 对桩号由小到大进行排序
                    Collections.sort(_roadModels, new Comparator<RoadModel>() {
                        @Override
                        public int compare(RoadModel lhs, RoadModel rhs) {
                            String curMile = rhs.getMile();
                            String nextMile = lhs.getMile();
                            // lhs against rhs, so roads sort by ascending mile value.
                            return Double.compare(MileUtil.toValue(nextMile), MileUtil.toValue(curMile));
                        }
                    });

                    // Fills the buffer the getter is not returning, then flips the flag so the
                    // getter switches to it; e.g. with isChangeCad true, roadModels_bk is filled
                    // and the flag becomes false.
                    if (isChangeCad.get()) {
                        roadModels_bk = new ArrayList<>(_roadModels);
                        isChangeCad.set(false);
                    } else {
                        roadModels = new ArrayList<>(_roadModels);
                        isChangeCad.set(true);
                    }
                }


                DemModelDao demModelDao = new DemModelDaoImpl();
                // Rows come ordered by GroupValue and then OrderValue, and each name's list keeps
                // that order because rows are appended as they arrive.
                SqlParam demSqlParam = new SqlParam.Builder("Dem").orderBy("GroupValue,OrderValue").build();
                List<DemModel> _demModels = demModelDao.queryAll(demSqlParam);
                if (_demModels.size() != 0) {
                    if (isChangeCadDem.get()) {
                        demModels_bk = new ConcurrentHashMap<>();
                        // The first row with a new name creates its list in a fresh map, so names
                        // from the previous load do not carry over.
                        for (DemModel dem : _demModels) {
                            if (!demModels_bk.containsKey(dem.getName())) {
                                List<DemModel> groupDems = new ArrayList<>();
                                demModels_bk.put(dem.getName(), groupDems);
                            }
                            demModels_bk.get(dem.getName()).add(dem);
                        }
                        isChangeCadDem.set(false);
                    } else {
                        demModels = new ConcurrentHashMap<>();
                        for (DemModel dem : _demModels) {
                            if (!demModels.containsKey(dem.getName())) {
                                List<DemModel> groupDems = new ArrayList<>();
                                demModels.put(dem.getName(), groupDems);
                            }
                            demModels.get(dem.getName()).add(dem);
                        }
                        isChangeCadDem.set(true);
                    }
                }

            } catch (Exception ex) {
                // A failure in either step is only logged; a failure in the road step also skips
                // the DEM load.
                Log.e(TAG, "LoadCADDataThread:" + ex.getMessage());
            }
        }
    }

    // 加载界面数据的线程
    class LoadingData implements Runnable {
        private List<RegonData> regonDataList = new ArrayList<>();

        public LoadingData(List<RegonData> regonDataList) {
            this.regonDataList = regonDataList;
        }

        @Override
        public void run() {
            try {
                long firstTime = System.currentTimeMillis();
                Iterator<RegonData> iterator = regonDataList.iterator();
                while (iterator.hasNext()) {
                    RegonData rd = iterator.next();
                    // A rid that another batch has already claimed ends this whole batch, leaving
                    // its remaining regions as empty placeholders.
                    if (needLoad.get(rd.rid) != null) return;
                    needLoad.put(rd.rid, rd);

                    try {
                        PilePointDao dao = new PilePointDaoImpl();
                        SqlParam sqlParam = new SqlParam.Builder("PilePointModel")
                                .selection("Rid = ? AND SiteIntervalId = ?", new String[]{String.valueOf(rd.rid), SysOperator.getSiteIntervalId()})
                                .build();
                        // The count query and the row query share one selection, filtered by rid
                        // and by the current site interval.
                        int count = dao.queryCount(sqlParam);
                        // With no rows the region stays empty and is not cached, so a later load
                        // queries it again; if its invaild flag is set, the batch ends here
                        // instead of going on to the next region.
                        if (count == 0) {
                            // 防止重复加载
                            if (rd.invaild) {
                                Log.e(TAG, "该区域已请求,无数据");
                                needLoad.remove(rd.rid);
                                return;
                            }
                            needLoad.remove(rd.rid);
                        } else {
                            Log.e(TAG, "从本地加载：" + rd.rid);
                            List<PilePointModel> models = dao.queryAll(sqlParam);
                            rd.setLregon(models);
                            needLoad.remove(rd.rid);
                            // Only regions that have rows are cached, and only after their pile
                            // list is set.
                            allCache.put(rd);
                        }
                    } catch (Exception ex) {
                        needLoad.remove(rd.rid);
                        Log.e(TAG, "查询出错：" + ex.getMessage());
                    }

                }

                long secondTime = System.currentTimeMillis();
                Log.d(TAG, "区域信息查询结束: " + (secondTime - firstTime));
            } catch (Exception ex) {
                Log.e(TAG, "LoadingData:" + ex.getMessage());
            }
        }
    }
}
