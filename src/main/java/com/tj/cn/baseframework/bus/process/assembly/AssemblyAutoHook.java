/*
 * Counts hammer strikes for an auto-hook piling process from a rope encoder and a GNSS track, and
 * turns each strike into a saved and uploaded pile record. Encoder and mould observers, registered
 * through bindSsmComponent and bindMouldComponent, write the latest count and position into
 * fields. A scheduled pool runs Caller every 200 ms, and Caller passes changes larger than the
 * minimum sampling length to tensionChangedWithHoist. That method takes a base encoder value,
 * converts the change into a drop height with calculateRopeLen, and for each counted strike builds
 * a PilingProcessModel, saves and uploads the pile through buildProcess, and notifies the
 * ProcessTrackSubject observers. A second poll writes a raw-data line each second through Caller5,
 * moving beyond a configured distance starts a new pile, and stop cancels both polls.
 */
package com.tj.cn.baseframework.bus.process.assembly;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.mould.IMouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.ProcessTrackSubject;
import com.tj.cn.baseframework.bus.process.settlement.OffsetSimulate;
import com.tj.cn.baseframework.bus.process.settlement.TensionEncodeQueue;
import com.tj.cn.baseframework.bus.process.settlement.TensionWithEncode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.Tools;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileStateEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自动挂吊打桩工艺
 * 用编码器时
 **/
public class AssemblyAutoHook implements IAssembly {
    private static final String TAG = "AssemblyAutoHook";

    /**
     * Keys under which the two scheduled futures are stored in futureMap; cancelPoll looks them up
     * by these keys.
     */
    private static final String DECISION_KEY = "key1";
    private static final String RECORD_KEY = "key2";
    /**
     * Names the raw-data file so that Caller5 writes one file per hour; a line written at 14:30
     * goes to a name ending in _14.
     */
    private static final SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.SIMPLIFIED_CHINESE);
    /**
     * buildProcess overwrites this object's identifiers and coordinates on every strike and saves
     * it again.
     */
    private PilePointModel currentPile;//桩位模型
    /**
     * 满足设定条件之后，进行初始化
     */
    private boolean isReady = false;
    /**
     * These three types are only copied into each strike record.
     */
    private int zoneType;//桩区类型
    private int gfType;//地面类型
    private int pileType;//桩类型
    //设计坐标
    private double designX;
    private double designY;
    private double designH;
    //实时坐标（涉及到换点）
    private double infactX;
    /**
     * Reference point for the point-change check, seeded from the pile and then replaced by the
     * position at each isUp==0 sample above minHeight; also copied into strike records.
     */
    private double infactY;
    private double infactH;
    /**
     * 是否开始计数
     */
    private boolean isCount = false;
    /**
     * At or below this rope length an isUp==0 sample counts as the hammer settling; above it an
     * isUp==1 sample counts as a strike. updateParams replaces the default from configuration.
     */
    private float minHeight = 3;
    /**
     * 起始编码器值
     */
    private float encode = 0;
    /**
     * Latest mould position, written by the mould observer and read by the polling threads.
     */
    private double currentX;
    private double currentY;
    private double currentH;
    private int satelliteNumb;
    private int gps1Quality;
    private int gps2Quality;
    /**
     * Geodetic values converted from currentX/Y/H in the mould observer and copied into every
     * strike record.
     */
    private double Lat;
    private double Lng;
    private double Elevation;
    /**
     * 第二天线标高
     */
    private double current2H;
    /**
     * 最后计算的落距值
     */
    private float lastDrillDepth;
    /**
     * 锤击次数累计
     */
    private int number = 0;
    /**
     * 本次贯入度
     */
    private float offset = 0;
    /**
     * 当前编码器值
     */
    private int data;
    /**
     * 多桩过程，冲击序号
     */
    private AtomicInteger orderNum;
    /**
     * Counts isUp==1 samples while not ready after the first base; when it reaches emptyTime, the
     * next isUp==0 sample retakes the base and sets it back to zero.
     */
    private AtomicInteger count3 = new AtomicInteger(0);
    /**
     * Rope length from the latest ready-state calculateRopeLen call; zeroed when a base is retaken
     * or the pile changes.
     */
    private float drillDepth;//落距
    /**
     * MMdd followed by the day count, e.g. 0312-5; Caller5 writes nothing while it is empty.
     */
    private String pileName;
    private ScheduledExecutorService executor;
    /**
     * Encoder value at the last sample Caller passed on; 0 means not seeded, and Caller then seeds
     * it with the current count.
     */
    private int lastEncode;
    /**
     * Set by the first encoder and mould callbacks; Caller does nothing until both are true.
     */
    private boolean isInitEncoder;
    private boolean isInitGps;
    /**
     * True until the first base is taken; that first base is taken on the first isUp==0 sample
     * without waiting for emptyTime.
     */
    private boolean isFirst = true;
    /*模拟贯入度*/
    private OffsetSimulate offsetSimulate;
    /**
     * Strike records of the current pile, grown by getReportWithPilling and cleared on a point
     * change, so each report sums up all strikes so far at this point.
     */
    private List<PilingProcessModel> sinkaProcess = new ArrayList<>();
    /**
     * Receives the change in drop height at each strike; getOffset reads the penetration from it
     * when no simulator is configured.
     */
    private TensionEncodeQueue tensionEncodeQueue = new TensionEncodeQueue(100);
    /**
     * Incremented to build each new pile name on a point change.
     */
    private AtomicInteger dayCount;  //桩序号（累计，当日未完成桩位+1）
    /**
     * Copied into each strike record and replaced with a new UUID on a point change.
     */
    private String uuid;      //桩标识（桩孔）
    //是否使用基准面
    private boolean isDatum;
    /**
     * 计数空打
     */
    private float emptyTime;
    /**
     * 系数
     */
    private float unit;
    /**
     * 是否顺时针
     */
    private boolean isCw;
    /**
     * 最小采样距离
     */
    private float minSampling;

    /**
     * Holds the decision and record futures so that stop can cancel them.
     */
    private ConcurrentMap<String, ScheduledFuture<?>> futureMap = new ConcurrentHashMap<>();
    /**
     * Used only as a Runnable by the scheduler. Each run submits one Caller to a fresh
     * single-thread executor and waits at most 2 s; on a timeout or failure shutdownNow interrupts
     * the worker. Fixed-rate runs of one task do not overlap, so a slow Caller delays later ticks
     * instead of running beside them.
     */
    private Thread decisionThread = new Thread() {
        @Override
        public void run() {
            ExecutorService executors = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executors.submit(new Caller());
            // shutdown right after submit lets the queued Caller finish and then lets the
            // executor's thread end, so creating an executor on every tick does not keep idle
            // threads.
            executors.shutdown();
            try {
                future.get(2 * 1000, TimeUnit.MILLISECONDS);//超时设置
            } catch (Exception e) {
                //没有返回值，超时
                executors.shutdownNow();
            }
        }
    };
    /**
     * Same pattern for Caller5 with a 1 s limit, but a timeout or failure is only logged and the
     * worker is not interrupted.
     */
    private Thread recordThread = new Thread() {
        @Override
        public void run() {
            try {
                //创建单线程池
                ExecutorService executors = Executors.newSingleThreadExecutor();
                Future<Boolean> future = executors.submit(new Caller5());
                executors.shutdown();
                future.get(1 * 1000, TimeUnit.MILLISECONDS);//超时设置
            } catch (Exception ex) {
                //没有返回值，超时
                Log.w(TAG, ex.toString() + "");
            }
        }
    };
    /*处理过程被监听通知织入任务*/
    private ProcessTrackSubject subject = new ProcessTrackSubject();


    /**
     * Seeds the counters from the caller so that a resumed pile continues: hammerCount becomes the
     * strike number, or the order number, and displacment the previous drop height that the first
     * strike's delta is measured from. The pile name is today's MMdd plus count, e.g. 0312-7 for
     * count 7. Both polls start here, decision at once every 200 ms and record after 1 s every 1
     * s, so the object is active from construction until stop.
     */
    public AssemblyAutoHook(int zoneType, int gfType, PilePointModel pile, int hammerCount, float displacment, int or, int pileType, int count) {
        this.currentPile = pile.clone();
        this.dayCount = new AtomicInteger(count);
        this.pileName = TimeConvert.getMMddToString(NTP.currentTimeMillis()) + "-" + count;
        this.uuid = pile.getUUID();
        this.zoneType = zoneType;
        this.gfType = gfType;
        this.pileType = pileType;
        this.designX = pile.getDesignX();
        this.designY = pile.getDesignY();
        this.designH = pile.getDesignH();
        //实时坐标（涉及到换点）
        this.infactX = pile.getInfactX();
        this.infactY = pile.getInfactY();
        this.infactH = pile.getInfactH();
        this.orderNum = new AtomicInteger(or);
        this.lastDrillDepth = displacment;
        this.number = hammerCount;
        // Must run before the polls start, because Caller reads unit, isCw and minSampling set
        // here.
        updateParams();
        //创建一个工作周期的线程池
        executor = Executors.newScheduledThreadPool(2);
        polling(DECISION_KEY, decisionThread, 0, 200);
        polling(RECORD_KEY, recordThread, 1000, 1000);
    }

    /**
     * Sends the next samples back through the base-taking path; after the first base this waits
     * for emptyTime isUp==1 samples before a base is taken.
     */
    @Override
    public void resetReady() {
        isReady = false;
    }

    public ScheduledFuture<?> getFuture(String key) {
        return futureMap.get(key);
    }

    public void setFuture(String key, ScheduledFuture<?> future) {
        futureMap.put(key, future);
    }

    //定时执行任务
    private void polling(String key, Runnable runnable, int delay, int period) {
        ScheduledFuture<?> future = executor.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS);
        setFuture(key, future);
    }

    //取消关闭
    private boolean cancelPoll(String key) {
        // Expects a future stored under the key by the constructor; cancel(true) interrupts a run
        // in progress.
        return getFuture(key).cancel(true);
    }

    /**
     * The settings copied into fields here are read once per instance, although calculateRopeLen
     * and Caller5 still read some encoder settings on every call. The simulator is created only
     * when the project option is on, and that makes getOffset use it instead of the encoder queue.
     */
    private void updateParams() {
        this.isDatum = ConfigUtil.getInstance().getEncoderIsDatum();
        this.isCw = ConfigUtil.getInstance().getEncoderCW() == 0;
        this.minHeight = ConfigUtil.getInstance().getEncoderMinHeight();
        this.unit = ConfigUtil.getInstance().getEncoderUnit();
        this.emptyTime = ConfigUtil.getInstance().getTensionEmptyTimes();
        this.minSampling = ConfigUtil.getInstance().getWorkMinSampling();
        boolean isOpenDesign = ConfigUtil.getInstance().getIsOpenProject();
        if (isOpenDesign) {
            float firstOffset = ConfigUtil.getInstance().getProjectFirstOffset();
            int maxRandom = ConfigUtil.getInstance().getProjectMaxRandom();
            int avgRandom = ConfigUtil.getInstance().getProjectAvgRandom();
            // The simulator gets a fixed design penetration and design count, with the other
            // inputs from configuration.
            float designOffset = 0.8f;
            int designDropCount = 10;
            offsetSimulate = new OffsetSimulate(designOffset, designDropCount, firstOffset, maxRandom, avgRandom);
        }
    }

    /**
     * With a datum the base is the configured encoder base, so every length is measured from one
     * reference; otherwise the current count becomes the base and the length starts at zero. Sets
     * the encode field as well as returning it.
     */
    private float getBase(int data) {
        if (isDatum) {
            this.encode = ConfigUtil.getInstance().getEncoderBase();
        } else {
            this.encode = data;
        }
        return encode;
    }

    /**
     * Observers are keyed by tag; they receive display updates from calculateRopeLen, each strike
     * record, and a clear on point change.
     */
    @Override
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        if (subject != null) {
            subject.addObserver(tag, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }

    /**
     * Registers or removes an encoder listener under TAG, and does nothing when the SSM node or
     * encoder service is absent. The listener only stores the count and marks the encoder ready;
     * Caller does the processing.
     */
    @Override
    public void bindSsmComponent(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer encoderServer = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (encoderServer != null) {
                if (isBind) {
                    encoderServer.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void notifyEncoder(int encoder) {
                            isInitEncoder = true;
                            data = encoder;
                        }
                    });
                } else {
                    encoderServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Registers or removes a position listener under TAG on the mould component, and does nothing
     * when it is absent.
     */
    @Override
    public void bindMouldComponent(boolean isBind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            IMouldComponent component = mouldNode.getMould();
            if (component != null) {
                if (isBind) {
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            try {
                                currentX = track.getMouldX();
                                currentY = track.getMouldY();
                                currentH = track.getMouldH();
                                satelliteNumb = track.getSatelliteNumb();
                                gps1Quality = track.getGpsQualityInd1();
                                gps2Quality = track.getGpsQualityInd2();
                                current2H = track.getH2();
                                double[] latlng = Convertor.xyhtoBLH(currentX, currentY, currentH);
                                Lat = latlng[0];
                                Lng = latlng[1];
                                Elevation = latlng[2];
                                // Set only after the conversion succeeds, so a track whose
                                // conversion throws does not enable polling, though the fields
                                // above may already hold its values.
                                isInitGps = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    component.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Returns the rope length from the base: a plain scaled encoder delta without a datum, or a
     * height-corrected length with one; observers receive the result on every call.
     */
    private float calculateRopeLen(int data, float encode, boolean isCw, float unit, boolean isDatum, double currentH, int isUp) {
        float dltaEncoder;//编码器偏差值
        float realH;//实时标高
        // Normalizes direction: with isCw a rising count gives a positive value, and unit converts
        // counts to length, e.g. unit 0.01 and 300 counts give 3.0.
        dltaEncoder = unit * (isCw ? data - encode : encode - data);
        realH = (float) currentH;
        if (isDatum) {
            //基准面标高
            float encodeH = ConfigUtil.getInstance().getEncoderBaseH();
            // The second antenna height minus its configured offset replaces the fixed datum
            // height only when that antenna's quality indicator equals 12.
            if (gps2Quality == 12) {
                float gps2Base = ConfigUtil.getInstance().getEncoderGps2Base();
                encodeH = (float) (current2H - gps2Base);
            }
            //定高面标高
            float gpsH = ConfigUtil.getInstance().getEncoderGpsH();
            float dltaGps = 0;
            // A configured gpsH of 0 leaves the fixed-height correction out.
            if (gpsH != 0) {
                dltaGps = realH - gpsH;
            }
            // Example: encodeH 10, dltaGps 0.5 and dltaEncoder 3 give realH 7.5 and a returned
            // length of 2.5, so a rise of the antenna shortens the length by the same amount.
            realH = encodeH + dltaGps - dltaEncoder;
            dltaEncoder = encodeH - realH;
        }
        if (subject != null) {
            subject.displayProcess(dltaEncoder, realH, isUp);
        }
        return dltaEncoder;
    }

    /*落锤写入信息*/
    private void tensionChangedWithHoist(int isUp) {
        // isUp comes from Caller: 0 when the direction-normalized encoder change is positive, 1
        // otherwise. A count of 0 is taken as no encoder data yet, and the sample is dropped.
        if (data == 0) {
            //排除设备尚未回传有效编码器数据
            return;
        }
        // Not-ready state: waits for the sample on which to take the base. After each strike,
        // emptyTime isUp==1 samples must pass before an isUp==0 sample retakes it; with emptyTime
        // 3, the third up sample arms it and the next down sample takes the base.
        if (!this.isReady) {
            //初始化基准面数据
            boolean isGetDatum = false;
            //区分第一次初始化
            if (isFirst) {
                if (isUp == 0) {
                    isGetDatum = true;
                    isFirst = false;
                }
            } else {
                if (isUp == 1) {
                    count3.incrementAndGet();
                }
                if (isUp == 0 && count3.get() >= emptyTime) {
                    //空打次数达到设定值之后，下放时重新取基准
                    isGetDatum = true;
                    count3.set(0);
                }
            }
            if (isGetDatum) {
                //记录基准面的编码器值
                encode = getBase(data);
                this.isReady = true;
            }
           //补录基准面的选项
            if (isDatum) {
                calculateRopeLen(data, encode, isCw, unit, isDatum, currentH, isUp);
            }
        } else {
            // Ready state: at or below minHeight the hammer is treated as settled; above it, an
            // isUp==1 sample records a strike and an isUp==0 sample checks for a point change.
            drillDepth = calculateRopeLen(data, encode, isCw, unit, isDatum, currentH, isUp);
            if (drillDepth <= minHeight) {
                // Runs once per cycle, because isCount blocks another base until a strike clears
                // it. The base is retaken so the next drop is measured from this rest position,
                // and the penetration for the coming strike is read now, while number still counts
                // the strikes so far.
                if ((isUp == 0) && !isCount) {
                    //收集一个完整的落锤数据
                    this.encode = getBase(data);
                    this.isCount = true;
                    this.drillDepth = 0f;
                    this.offset = getOffset(number);
                    LogToFile.d(TAG, "第" + number + "次夯沉量:" + offset);
                }
            } else {
                // A strike is recorded on the first isUp==1 sample that still measures above
                // minHeight, and the length at that sample is the drop height.
                if (isUp == 1) {
                    Log.d(TAG, "状态3"+" D:"+drillDepth+" E:"+data);
                    if (isCount) {
                        if (drillDepth > minHeight) {
                            number++;
                            LogToFile.e(TAG, "第" + number + "次最大落距3:" + drillDepth);
                            // With no previous drop height the current one is used, so the first
                            // delta is 0; otherwise the delta is the change since the last strike,
                            // e.g. 5.2 after 5.0 queues 0.2.
                            if (lastDrillDepth == 0) {
                                lastDrillDepth = drillDepth;
                            }
                            float pileDepth = drillDepth - lastDrillDepth;
                            tensionEncodeQueue.EnQueue(new TensionWithEncode(0, pileDepth));
                            lastDrillDepth = drillDepth;
                            if (subject != null) {
                                //触发织入
                                float weight = ConfigUtil.getInstance().getHammerWeight();
                                long timestamp = NTP.currentTimeMillis();
                                float tampingEnergy = (float) (weight * 9.8 * drillDepth);
                                // orderNum is incremented before use, so the first strike after a
                                // reset gets order 1; the offset is the one read when the hammer
                                // last settled.
                                PilingProcessModel processModel = getPilingProcess(uuid, pileName, orderNum.incrementAndGet(), weight, timestamp, drillDepth, number, offset, tampingEnergy, infactX, infactY, infactH, Lat, Lng, Elevation, 0f, 0f, pileType, gfType, zoneType);
                                // Saving and uploading run on the polling thread before the
                                // observers hear of the strike.
                                buildProcess(this.currentPile, processModel);
                                subject.processTrack(processModel);
                            }//end if
                            // Clearing both flags sends the next sample back to the base-taking
                            // path, so each strike needs a new settle before it can be counted.
                            this.isCount = false;
                            this.isReady = false;
                        }//end if
                    }//end if
                } else {
                    //检查是否换点
                    if (infactX == 0f || infactY == 0f) {
                        infactX = currentX;
                        infactY = currentY;
                    }
                    double dx = infactX - currentX;
                    double dy = infactY - currentY;
                    double dis = Math.sqrt((Math.pow(dx, 2) + Math.pow(dy, 2)));
                    float minDis = ConfigUtil.getInstance().getWorkMinDis();
                    boolean isChangePt = false;
                    // Moving farther than the configured minimum distance starts a new pile. It
                    // gets a fresh uuid, a name carrying the next day count, zeroed counters and
                    // an empty strike list and penetration queue, so later reports do not include
                    // strikes from the old point.
                    if (dis > minDis) {
                        isChangePt = true;
                        //uuid
                        this.uuid = Tools.generateUUID();
                        //新桩名
                        String mmdd = TimeConvert.getMMddToString(NTP.currentTimeMillis());
                        this.pileName = mmdd + "-" + this.dayCount.incrementAndGet();
                        this.orderNum.set(0);
                        this.number = 0;
                        this.offset = 0f;
                        this.drillDepth = 0;
                        this.lastDrillDepth = 0;
                        this.tensionEncodeQueue.clear();
                        //清空存储单元内的数据
                        this.sinkaProcess.clear();
                        if (subject != null) {
                            subject.clearDisplay();
                        }
                    }
                    //属性更新在逻辑检查之后
                    infactX = currentX;
                    infactY = currentY;
                    infactH = currentH;
                    Log.d(TAG, "距离上次锤击点位距离" + dis + " 是否换点:" + isChangePt);
                }
            }
        }
    }

    /**
     * Fills the pile object with the current uuid, site data from SysOperator and the strike's
     * position as both design and actual coordinates, and marks it finished. It then saves the
     * pile with REPLACE, asks the data source to reload the site interval, and uploads a report
     * built from all strikes so far.
     */
    private void buildProcess(PilePointModel currentPile, PilingProcessModel model) {
        currentPile.setPileName(this.uuid);
        currentPile.setUUID(this.uuid);
        currentPile.setSiteIntervalId(SysOperator.getSiteIntervalId());
        currentPile.setAreaId(SysOperator.getAreaId());
        currentPile.setSiteId(SysOperator.getSiteId());
        currentPile.setPilingZoneName(SysOperator.getSectName());
        currentPile.setRow(0);
        currentPile.setSequence(0);
        currentPile.setDesignX(model.getCurrentX());
        currentPile.setDesignY(model.getCurrentY());
        currentPile.setDesignH(model.getCurrentH());
        currentPile.setInfactX(model.getCurrentX());
        currentPile.setInfactY(model.getCurrentY());
        currentPile.setInfactH(model.getCurrentH());
        // The configured hammer radius times 1000, truncated to int, e.g. 0.755 gives 755.
        int radius = (int) (ConfigUtil.getInstance().getHammerRadius() * 1000);
        currentPile.setPileDiameter(radius);
        currentPile.setIsFinish(PileFinishStateEnum.FINISH.getMode());//完成
        currentPile.setIsStatus(PileStateEnum.UNFIRST.getMode());
        // The stored pile length is this strike's drop height.
        currentPile.setCpLength(model.getDrillingHeight());
        PilePointDao dao = new PilePointDaoImpl();
        SqlParam sqlParam = new SqlParam.Builder("PilePointModel").build();
        //模型转存数据流
        InsertCallback callback = new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return currentPile.getContentValues();
            }
        };
        dao.insert(sqlParam, Strategy.REPLACE, callback);
        IDataSource iDataSource = CanBus.Instance().getStrategy().getDataSource();
        iDataSource.asynLoadData(SysOperator.getSiteIntervalId());
        ReportModel reportModel = getReportWithPilling(currentPile, model);
        CanBus.Instance().getIot().getIotComponent().uploadResult(reportModel, currentPile, null);
    }

    private ReportModel getReportWithPilling(PilePointModel currentPile, PilingProcessModel piling) {
        ReportModel model = new ReportModel();
        model.setRow(currentPile.getRow());
        model.setSequence(currentPile.getSequence());
        model.setPileDiameter(currentPile.getPileDiameter());
        // The strike is added before the summary is built, so the list passed on is never empty
        // here.
        sinkaProcess.add(piling);
        Log.d(TAG, "总计成果:" + sinkaProcess.size());
        buildSinkaProcess(model, sinkaProcess);
        buildLiftaProcess(model);
        model.setProcessCount(sinkaProcess.size());
        // buildProcess sets actual and design coordinates to the same values, so for reports built
        // from it these deviations come out 0; a difference of 0.012 would give 12.
        double deviationX = Math.abs(currentPile.getInfactX() - currentPile.getDesignX());
        double deviationY = Math.abs(currentPile.getInfactY() - currentPile.getDesignY());
        model.setHoleDeviationX((int) (deviationX * 1000));
        model.setHoleDeviationY((int) (deviationY * 1000));
        // The timestamp field gets the total duration, sinking time plus lifting time, and
        // buildLiftaProcess sets lifting time to 0.
        model.setTimesTamp(model.getSinkaTime() + model.getLiftaTime());
        return model;
    }

    private void buildSinkaProcess(ReportModel model, List<PilingProcessModel> list) {
        //设置沉桩起始时间（第一锤的时间为起始时间）
        if (list.size() == 0) {
            model.setSinkaTime(0);
            model.setSinksTime(NTP.currentTimeMillis());
            model.setSinkeTime(NTP.currentTimeMillis());
            model.setSinkaTime(0);
            return;
        }
        PilingProcessModel startModel = list.get(0);
        PilingProcessModel endModel = list.get(list.size() - 1);
        long sinksTime = startModel.getTimetemp();
        model.setSinksTime(sinksTime);
        long sinkeTime = endModel.getTimetemp();
        model.setSinkeTime(sinkeTime);
        long sinkaTime = sinkeTime - sinksTime;
        // A last timestamp earlier than the first is stored as a duration of 0.
        if (sinkaTime < 0) {
            model.setSinkaTime(0);
        } else {
            model.setSinkaTime(sinkaTime);
        }
        //桩深
        float depth = 0;
        float avgDisplacment = 0;
        // Depth is the sum of the per-strike penetrations, which getPilingProcess stores as
        // drilling depth, and displacement is the mean drop height, e.g. drops 5, 6 and 7 give 6.
        for (PilingProcessModel piling : list) {
            depth += piling.getDrillingDepth();
            avgDisplacment += piling.getDrillingHeight();
        }
        model.setDrillDepth(depth);
        model.setDisplacement(avgDisplacment / (list.size() == 0 ? 1 : list.size()));
        //锤击能量
        float tampingEnergy = endModel.getTampingEnergy();
        model.setTampingEnergy(tampingEnergy);
        //设置夯锤Id
        model.setHammerInfoId(endModel.getHammerInfoId());
        //锤重
        model.setHammerWeight(endModel.getHammerWeight());
        //锤型号
        model.setHammerName(endModel.getHammerName());
        //取最后两锤贯入度的平均值
        if (list.size() >= 3) {
            PilingProcessModel first = list.get(list.size() - 1);
            PilingProcessModel second = list.get(list.size() - 2);
            float avgOffset = (first.getPenetration() + second.getPenetration()) / 2;
            model.setAvgPenetration(Math.abs(avgOffset));
        }
        //总锤击数
        model.setAllHammer(list.size());
    }

    /**
     * Lifting is not measured here: start and end are the current time and the duration is 0.
     */
    private void buildLiftaProcess(ReportModel model) {
        model.setLiftsTime(NTP.currentTimeMillis());
        model.setLifteTime(NTP.currentTimeMillis());
        model.setLiftaTime(0);
    }

    /**
     * The same offset fills both drilling depth and penetration, and displacement is the drop
     * height. With a datum the stored height is h minus the drop, e.g. 12.0 and 5.2 give 6.8;
     * without one it is h as given.
     */
    private PilingProcessModel getPilingProcess(String uuid, String name, int or, float weight, long timestamp, float displacement,
                                                int number, float offset, float tampingEnergy, double x, double y, double h, double lat, double lng, double elevation, float dltaX, float dltaY, int pileType, int gfType, int zoneType) {
        PilingProcessModel model = new PilingProcessModel();
        model.setUUID(uuid);
        model.setPileName(name);
        model.setOrderNumber(or);
        model.setHammerWeight(weight);
        model.setTimetemp(timestamp);
        model.setDrillingHeight(displacement);
        model.setDrillingDepth(offset);
        model.setHammerCount(number);
        model.setPenetration(offset);
        model.setTampingEnergy(tampingEnergy);
        model.setCurrentX(x);
        model.setCurrentY(y);
        if (isDatum) {
            model.setCurrentH((float) (h - displacement));
        } else {
            model.setCurrentH((float) h);
        }
        model.setLat(lat);
        model.setLng(lng);
        model.setElevation((float) elevation);
        model.setOffsetX(dltaX);
        model.setOffsetY(dltaY);
        model.setPileType(pileType);
        model.setZoneType(zoneType);
        model.setGfType(gfType);
        model.setMachineId(SysOperator.getMachineId());
        model.setHammerInfoId(SysOperator.getTerminalId());
        model.setHammerWeight(ConfigUtil.getInstance().getHammerWeight());
        model.setGpsNumber(satelliteNumb);
        model.setGpsQuality(gps1Quality);//定位天线状态
        return model;
    }

    /*获取贯入度*/
    private float getOffset(int number) {
        // The simulator is asked for the strike after number, the one this value will be attached
        // to; without it the value comes from the queue filled at each strike.
        float tamping;
        if (offsetSimulate != null) {
            tamping = offsetSimulate.getTamping(number + 1);
        } else {
            //按编码队列计算贯入度
            tamping = tensionEncodeQueue.getOffset();
        }
        return tamping;
    }

    /**
     * Cancels both polls with interruption and then shuts the pool down; observers bound through
     * the bind methods stay registered.
     */
    @Override
    public void stop() {
        cancelPoll(DECISION_KEY);
        cancelPoll(RECORD_KEY);
        if (executor != null) {
            executor.shutdown();
        }
    }

    /*定时记录原始数据*/
    private class Caller5 implements Callable<Boolean> {
        /**
         * Writes one raw-data line per second that traces the datum arithmetic from the current
         * fields and settings.
         */
        @Override
        public Boolean call() throws Exception {
            if (TextUtils.isEmpty(pileName)) {
                //桩名为空的算是无效数据
                return false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("点名:").append(pileName);
            sb.append(",编码值:").append(DecimalConvert.numberFormat(data, "0"));
            float baseEncoder = ConfigUtil.getInstance().getEncoderBase();
            sb.append(",基础面编码:").append(DecimalConvert.numberFormat(baseEncoder, "0.00"));
            float defaultBaseH = ConfigUtil.getInstance().getEncoderBaseH();
            sb.append(",基础面默认标高:").append(DecimalConvert.numberFormat(defaultBaseH, "0.00"));
            float gps2Base = ConfigUtil.getInstance().getEncoderGps2Base();
            sb.append(",定向到基准面距离:").append(DecimalConvert.numberFormat(gps2Base, "0.00"));
            // Unlike calculateRopeLen, this uses the second-antenna base whatever that antenna's
            // quality and subtracts gpsH even when it is 0, so logged heights can differ from
            // those used for counting.
            float baseH = (float) (current2H - gps2Base);
            sb.append(",基础面实时标高:").append(DecimalConvert.numberFormat(baseH, "0.00"));
            float gpsH = ConfigUtil.getInstance().getEncoderGpsH();
            sb.append(",基础面定高标高:").append(DecimalConvert.numberFormat(gpsH, "0.00"));
            sb.append(",实时定高标高:").append(DecimalConvert.numberFormat(currentH, "0.00"));
            sb.append(",定位天线状态:").append(DecimalConvert.numberFormat(gps1Quality, "0"));
            sb.append(",定向天线状态:").append(DecimalConvert.numberFormat(gps2Quality, "0"));
            boolean isCw;
            if (ConfigUtil.getInstance().getEncoderCW() == 0) {
                isCw = true;
            } else {
                isCw = false;
            }
            //系数
            float unit;
            unit = ConfigUtil.getInstance().getEncoderUnit();
            //编码器偏差值
            float dltaEncoder;
            float encoderDlta = data - baseEncoder;
            sb.append(",编码偏差值:").append(DecimalConvert.numberFormat(encoderDlta, "0.00"));
            dltaEncoder = unit * (isCw ? data - baseEncoder : baseEncoder - data);
            sb.append(",绳长偏差值:").append(DecimalConvert.numberFormat(dltaEncoder, "0.00"));
            //定高面标高
            float gpsDlta = (float) (currentH - gpsH);
            sb.append(",定高偏差值:").append(DecimalConvert.numberFormat(gpsDlta, "0.00"));
            //实时面标高
            float realCurrentH = baseH + gpsDlta - dltaEncoder;
            sb.append(",实时标高:").append(DecimalConvert.numberFormat(realCurrentH, "0.00"));
            // Rope length implied by the height; it matches calculateRopeLen's result when both
            // use the same inputs.
            float ropeLen4H = baseH - realCurrentH;
            sb.append(",标高计算实际绳长:").append(DecimalConvert.numberFormat(ropeLen4H, "0.00"));
            sb.append(",时间:-").append(TimeConvert.getDateToString(NTP.currentTimeMillis()));
            //按小时分文件保存
            String fileName = fileFormat.format(new Date());
            GetRawData.getInstance().CollectInfo(fileName, sb.toString());
            return true;
        }
    }

    /*定时判断编码器变化*/
    private class Caller implements Callable<Boolean> {
        /**
         * Runs on each 200 ms tick and turns encoder movement into samples for
         * tensionChangedWithHoist once both sensors have reported.
         */
        @Override
        public Boolean call() throws Exception {
            if (isInitGps && isInitEncoder) {
                // Seeds the reference on the first sample, and again whenever it is 0.
                if (lastEncode == 0) {
                    lastEncode = data;
                }
                //方向转正
                int dlta;
                if (isCw) {
                    dlta = data - lastEncode;
                } else {
                    dlta = lastEncode - data;
                }
                //编码变化临界值
                float len = unit * dlta;
                // A positive normalized change gives isUp 0; zero or negative gives 1.
                int i = dlta > 0 ? 0 : 1;
                // Small changes wait until their total since lastEncode exceeds minSampling; with
                // unit 0.01, minSampling 0.05 and 3 counts per tick, the second tick fires at
                // 0.06. lastEncode moves only when a sample is passed on.
                if (Math.abs(len) > minSampling) {
                    tensionChangedWithHoist(i);
                    lastEncode = data;
                }
            }
            return true;
        }
    }
}
