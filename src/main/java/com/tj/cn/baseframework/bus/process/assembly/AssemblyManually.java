/*
 * Turns live tension and encoder readings into hammer-blow records for one pile. The sensor and
 * positioning callbacks only store the latest values, plus a tension-state code from
 * judgeStateRegion. A scheduled task built in the constructor calls tensionChanged once a second,
 * with a two-second limit on each call. tensionChanged first captures an encoder datum while
 * tension is at the heavy threshold, then converts pulses counted since that datum into a
 * distance. When a lift past minHeight is followed by a drop, it builds a PilingProcessModel and
 * passes it to the ProcessTrackSubject observers, then waits for a new datum.
 */
package com.tj.cn.baseframework.bus.process.assembly;

import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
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
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.track.base.module.PointCpb;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manually 手动计算工况总成
 */
public class AssemblyManually implements IAssembly{

    //压力传感器状态标记TAG
    private static final String TAG = "AssemblyManually";
    //上一次传感器状态
    private int preState = 0;
    //压力信息
    private float tension;
    //传感器状态
    private AtomicInteger tensionState = new AtomicInteger(-1);
    //脉冲数
    private int data;
    //判别方向向量
    private PointCpb vector = null;
    //空锤计数器
    private AtomicInteger count3 = new AtomicInteger(0);
    //重锤张力基准
    private float apogee;
    //空锤张力基准
    private float perigee;
    // 首次获取编码器基准标记，true表示尚未获取
    private boolean isFirst = true;
    //编码器旋转
    private boolean isCw;
    //最小有效落距
    private float minHeight = 3.0f;
    //编码器起始脉冲数
    private int encode = 0;
    //编码器脉冲长度
    private float unit;
    //桩深
    private float drillDepth;
    //队列
    private TensionEncodeQueue tensionEncodeQueue = new TensionEncodeQueue(100);
    //落锤次数
    private int number = 0;
    //桩入土深度
    private float maxDrillDepth = 0;
    //贯入度
    private float offset = 0;
    //当前模板机所处位置
    private double currentX;
    private double currentY;
    private double currentH;

    //空锤比例 (0<a<1)
    private float emptyScale;
    //重锤比例(b>1)
    private float heavyScale;
    //空锤有效次数
    private float emptyTime;
    //重锤标志位是否初始化成功
    private boolean isReady = false;
    //下落标记
    private boolean isCount = false;
    //决策轮询线程，每次计算限时2秒
    private Thread decisionThread = new Thread(){
        @Override
        public void run() {
            // The thread object is never started; the scheduler calls this run method directly on
            // each tick. A fresh single-thread executor on each tick lets a hung tensionChanged be
            // interrupted: shutdown still lets the submitted Caller run, and a timeout or failure
            // from get triggers shutdownNow.
            ExecutorService executors = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executors.submit(new Caller());
            executors.shutdown();
            try {
                // A fixed-rate task never runs concurrently with itself, so a call that takes up
                // to the full 2000 ms pushes back the next 1000 ms tick.
                future.get(2000, TimeUnit.MILLISECONDS);
            }catch(Exception e) {
                executors.shutdownNow();
            }
        }
    };
    /**
     * Reads tensionState and tension as they are when the tick runs, so samples that arrive
     * between two ticks are never seen one by one, only the last of them.
     */
    private class Caller implements Callable<Boolean> {
        @Override
        public Boolean call()throws Exception {
                tensionChanged(tensionState.get(), tension);
            return true;
        }
    }

    //订阅者
    private ProcessTrackSubject subject = new ProcessTrackSubject();
    //次数
    private AtomicInteger orderNum;
    //当前总入土深度
    private float lastDrillDepth;

    //桩名称
    private String pileNo;
    //uuid
    private String uuid;
    //工地号
    private int gfType;
    //桩类型
    private int pileType;
    //设计X
    private double designX;
    //设计Y
    private double designY;
    //实测X
    private double infactX;
    //实测Y
    private double infactY;
    //场地类型
    private int zoneType;
    //水平偏差 dx
    private float dltaX;
    //水平偏差 dy
    private float dltaY;

    //创建定时任务线程池
    private ScheduledExecutorService executor;
    /**
     * True while no polling task is scheduled; polling sets it false, and cancelPoll sets it to
     * whatever cancel returned.
     */
    private AtomicBoolean mPollCounter;
    private ScheduledFuture<?> future;
    //偏移量仿真
    private OffsetSimulate offsetSimulate;

    // 卫星数
    private int satelliteNumb;
    // 卫星定位质量
    private int gpsQuality;

    private double Lat;
    private double Lng;
    private double Elevation;

    /**
     * Heavy threshold is the preset heavy tension times heavyScale; for example 20 and 1.2 give
     * 24, and judgeStateRegion reads any tension above 24 as state 0.
     */
    private float getApogee(){
        return this.apogee * this.heavyScale;
    }
    /**
     * Empty threshold is the preset empty tension times emptyScale; for example 10 and 0.5 give 5,
     * so tension below 5 is raw state 1 and anything from 5 to 24 is -1.
     */
    private float getPerigee(){
        return this.perigee * this.emptyScale;
    }

    /**
     * 构造函数
     */
    public AssemblyManually(int zone, int gf, PilePointModel pile, int number,float lastDisplacment, int orderNumber,int pileType){
        //桩信息
        this.pileNo = pile.getPileName();
        this.uuid = pile.getUUID();
        this.zoneType = zone;
        this.gfType = gf;
        this.pileType = pileType;
        //设计点坐标
        this.designX =pile.getDesignX();
        this.designY =pile.getDesignY();
        this.infactX =pile.getInfactX();
        this.infactY =pile.getInfactY();

        //次数
        this.orderNum = new AtomicInteger(orderNumber);
        //总入土深度
        this.lastDrillDepth = lastDisplacment;
        //锤击数
        this.number = number;
        // 加载参数
        updateParams();

        mPollCounter = new AtomicBoolean(true);
        executor = Executors.newScheduledThreadPool(1);
        // Polling begins before any sensor is bound; until the encoder has delivered a nonzero
        // count, tensionChanged returns at once.
        polling(decisionThread, 0, 1000);
    }

    @Override
    public void resetReady() {
        // Clearing the flag makes the following ticks capture a new encoder datum before any
        // distance is measured again.
        isReady = false;
    }

    private ScheduledFuture<?> getFuture() {
        return future;
    }

    private void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    //开始轮询机制
    public boolean polling(Runnable runnable, int start, int period) {
        boolean work = false;
        // Schedules at most one task: a second call while one is active returns false and leaves
        // the first task running.
        if (mPollCounter.get()) {
            ScheduledFuture<?> future = executor.scheduleAtFixedRate(runnable, start, period, TimeUnit.MILLISECONDS);
            mPollCounter.set(false);
            setFuture(future);
            work = true;
        }
        return work;
    }

    //结束轮询
    public boolean cancelPoll(){
        boolean result = false;
        ScheduledFuture<?> future = getFuture();
        if (future != null){
            // cancel(true) also interrupts a tick that is in progress; polling can start again
            // only if the cancel succeeded.
            boolean cancelled = future.cancel(true);
            mPollCounter.set(cancelled);

            result = true;
        }
        return result;
    }

    /**
     * 更新可配置参数量
     */
    private void updateParams(){
        //编码器脉冲递增方向
        this.isCw = ConfigUtil.getInstance().getEncoderCW() == 0;
        //最小有效落距
        this.minHeight =  ConfigUtil.getInstance().getEncoderMinHeight();
        //编码器脉冲系数
        this.unit = ConfigUtil.getInstance().getEncoderUnit();
        //张力比例系数,空锤重锤
        this.emptyScale = ConfigUtil.getInstance().getTensionEmptyScale();
        this.heavyScale = ConfigUtil.getInstance().getTensionHeavyScale();
        //空锤次数
        this.emptyTime = ConfigUtil.getInstance().getTensionEmptyTimes();
        //预设重锤张力
        this.apogee = ConfigUtil.getInstance().getTensionHeavy();
        //预设空锤张力
        this.perigee = ConfigUtil.getInstance().getTensionEmpty();

        boolean isOpenDesign = ConfigUtil.getInstance().getIsOpenProject();
        // The simulator is built only when the project option is on; otherwise offsetSimulate
        // stays null and getOffset reads the queue.
        if(isOpenDesign    ) {
            float avgOffset = 0.8f;
            int dropCount = 10;
            float firstOffset = ConfigUtil.getInstance().getProjectFirstOffset();
            int firstRandom = ConfigUtil.getInstance().getProjectMaxRandom();
            int avgRandom = ConfigUtil.getInstance().getProjectAvgRandom();
            // The fixed average and drop count are passed together with the configured first
            // offset and random ranges.
            offsetSimulate = new OffsetSimulate(avgOffset, dropCount, firstOffset, firstRandom, avgRandom);
        }
    }

    /***********************************************************
     *                  接口实现
     ***********************************************************/

    //绑定数据订阅，持续接受桩实时数据
    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        if (this.subject != null){
            // The key is what unBindProcessTrackObserver later uses to remove this observer.
            this.subject.addObserver(key, observer);
        }
    }

    //解除数据观察者
    @Override
    public void unBindProcessTrackObserver(String key) {
        if (this.subject != null){
            this.subject.removeObserver(key);
        }
    }

    //绑定稳桩仪支持
    @Override
    public void bindSsmComponent(boolean bind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null){
            //获取张力传感器
            TensionServer ts = (TensionServer) ssmNode.get("SSM_TENSION");
            if (ts != null){
                if (bind){
                    // Each sample is classified as it arrives, so the direction vector in
                    // judgeStateRegion advances on every sample, while tensionState keeps only the
                    // latest result for the poll.
                    ts.bindSubject(TAG, new TensionObserver() {
                        @Override
                        public void tensionValue(float tension) {
                            int state = judgeStateRegion(tension);
                            tensionState.set(state);
                        }
                    });
                }else {
                    ts.unBindSubject(TAG);
                }
            }
            //获取脉冲编码器
            EncoderServer es = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (es != null){
                if (bind){
                    es.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void notifyEncoder(int encode) {
                            // Only the latest pulse count is kept; the poll reads it as data.
                            data = encode;
                        }
                    });
                }else {
                    es.unBindSubject(TAG);
                }
            }
        }
    }

    //绑定模板机支持
    @Override
    public void bindMouldComponent(boolean bind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null){
            IMouldComponent tr = mouldNode.getMould();
            if (tr != null){
                if (bind){
                    tr.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            //当前模板坐标点
                            try {
                                // Plane coordinates are stored first; if the conversion below
                                // throws, they stay updated while Lat, Lng and Elevation keep
                                // their previous values.
                                currentX = track.getMouldX();
                                currentY = track.getMouldY();
                                currentH = track.getMouldH();

                                // 卫星个数
                                satelliteNumb = track.getSatelliteNumb();
                                gpsQuality = track.getGpsQualityInd1();

                                //转换为经纬度
                                double blh[] = Convertor.xyhtoBLH(currentX,currentY,currentH);
                                Lat= blh[0];
                                Lng=blh[1];
                                Elevation = blh[2];

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }


                        }
                    });
                }else {
                    tr.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * 总成计算得出结果
     * @param tension
     * 1:落锤(空钩)
     * 2:提锤
     * 3:落锤(摘钩放绳)
     * 4:标尺移动修桩位，稳锤(各种稳桩情况参考)
     */
    private int judgeStateRegion(float tension){
        // Raw states are 0 above the heavy threshold, 1 below the empty threshold, and -1 between
        // the two; the returned code is derived from how these raw states change.
        this.tension = tension;
        int state = -1;
        if (tension < getPerigee()){
            state = 1;
        }else if (tension > getApogee()){
            state = 0;
        }
        Log.e(TAG,"当前状态:" + (state ==0?"提锤":(state == 1 ?"落锤":"空勾")) + " T:" + tension);
        // The first sample seeds the vector: a heavy start gives (-1,0), so a later direct fall to
        // state 1 completes a drop, while any other start gives (0,0).
        if (vector == null){
            if (state != 0){
                vector = new PointCpb(0.0,0);
            }else {
                vector = new PointCpb(-1.0,0);
            }
            preState = state;
        }

        boolean isDrop = false, isUp = false, isMove = false;

        // The vector changes only on a transition, so a steady state returns 2 while heavy and 3
        // otherwise.
        if (state != preState){
            // Rising transitions add a step from judgeVector. For example, -1 to 0 moves (0,0) to
            // (-1,0), and 0 to 1 then adds (0,1), which reaches (-1,1).
            if (state - preState > 0){
                PointCpb dm = judgeVector(preState,state);
                // If the vector already equals the step, it is left as it is, so repeating -1 to 0
                // after 0 to -1 keeps (-1,0).
                if (vector.x == dm.x && vector.y == dm.y){
                    //若是两个状态方向一致
                }else {
                    vector.x += dm.x;
                    vector.y += dm.y;
                    // Reaching (-1,1) means a heavy hook was followed by a fall below the empty
                    // threshold; this one sample returns 1, and the vector is cleared for the next
                    // blow.
                    if (vector.x == -1 && vector.y == 1){
                        isDrop = true;
                        Log.e(TAG,"当前状态:放锤");
                        vector.x = 0.0;
                        vector.y = 0.0;
                    }
                    else if (state == 1){
                        vector.x = 0.0;
                        vector.y = 0.0;
                    }
                }
            }else {
                // Falling transitions never change the vector: 0 to -1 returns 4 for that sample,
                // and 1 to 0 or 1 to -1 return 3.
                isMove = preState == 0; //若是上次为0，此时进入-1，则是移动稳锤状态
                Log.e(TAG,"当前状态:" + (isMove ? "移动稳锤" : "脱钩放绳"));
            }
            preState = state;
        }
        isUp = state == 0;
        // The priority is drop first, then move, then heavy; everything else returns 3.
        return isDrop ? 1 : (isMove ? 4 : (isUp ? 2 : 3));
    }

    /**
     * Gives the unit step for a change from pre to post, and (0,0) for any pair not listed.
     */
    private PointCpb judgeVector(int pre, int post){
        PointCpb dm = new PointCpb(0.0,0);
        if (pre == 0){
            if (post == 1){
                dm.x = 0.0;
                dm.y = 1.0;
            }else if (post == -1){
                dm.x = 1.0;
                dm.y = 0.0;
            }
        }else if (pre == 1){
            if (post == 0){
                dm.x = 0.0;
                dm.y = -1.0;
            }
        }else if (pre == -1){
            if (post == 0){
                dm.x = -1.0;
                dm.y = 0.0;
            }else if (post == 1){
                dm.x = 0.0;
                dm.y = 1.0;
            }
        }
        return dm;
    }

    private void tensionChanged(int state, float tension){
        // A count of zero means no encoder value has arrived yet, so nothing is measured.
        if (this.data == 0)return;
        LogToFile.d(TAG,"State:"+state+" T:" + tension +" E:" +this.data);

        this.tension = tension;
        // Until a datum exists, no distance is computed. The first datum needs only heavy tension,
        // and each later one also needs count3 to reach emptyTime.
        if (!isReady){
            boolean isGetDatum = false;
            if (isFirst){
                //若是第一次取值，需要判断此时时候为重锤状态，若是不是，则跳过此可贯入度数据
                if (tension >= getApogee()){
                    isGetDatum = true;
                    isFirst = false;
                }
            }else {
                // count3 counts poll ticks that saw code 3, not separate blows, so emptyTime is
                // measured in ticks.
                if (state == 3)
                    count3.incrementAndGet();
                if(tension >= getApogee() && count3.get() >= this.emptyTime){
                    isGetDatum = true;
                    count3.set(0);
                }
            }
            if (isGetDatum){
                encode = this.data;
                LogToFile.e(TAG,"获取到当前编码初始:" + encode);
                isReady = true;
            }
        }else {
            // For example, with unit 0.01, datum 1000 and live count 1450 on an up-counting
            // encoder, off is 450 and the distance is 4.5.
            int off = 0;
            if (isCw){  //编码器递增
                off = this.data - encode;
            }else {
                off = encode - this.data;
            }

            drillDepth = unit * off;
            //不论任何状态，只要总成对入土深度进行计算，进行实时显示
            if (subject != null){
                // The distance is shown on every ready tick, before the state decides whether a
                // blow is recorded.
                subject.displayProcess(drillDepth,0.0f);
            }
            switch (state){
                case 1: {
                    if (drillDepth > minHeight) {
                        // A blow is counted only if a lift below minHeight armed isCount first;
                        // this stops a single fall from being recorded twice.
                        if (isCount) {
                            number++;
                            LogToFile.e(TAG, "第" + number + "次最大落距1:" + drillDepth);
                            if (lastDrillDepth == 0)
                                lastDrillDepth = drillDepth;
                            // The change from the previous recorded distance is queued; for
                            // example 4.8 after 4.5 queues 0.3, and a stored 0 gives 0 the first
                            // time.
                            float newDrill = drillDepth - lastDrillDepth; //桩深
                            tensionEncodeQueue.EnQueue(new TensionWithEncode(tension, newDrill));
                            lastDrillDepth = drillDepth;
                            //入土深度
                            maxDrillDepth = drillDepth > maxDrillDepth ? drillDepth : maxDrillDepth;
                            //生成记录,并给与
                            if (subject != null) {
                                float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
                                long currentTime = NTP.currentTimeMillis();
                                // Energy is weight times 9.8 times this blow's largest distance.
                                // For example, 10 and 5.0 give 490.
                                float tampingEnergy = (float) (hammerWeight * 9.8 * maxDrillDepth);
                                PilingProcessModel model = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(),
                                        hammerWeight, currentTime, maxDrillDepth, number, offset, tampingEnergy, infactX, infactY, Elevation, Lat, Lng, Elevation, dltaX, dltaY, pileType, gfType, zoneType);
                                subject.processTrack(model);
                            }
                            isCount = false;
                            // Clearing isReady makes the next blow wait for a fresh datum, which
                            // keeps each distance relative to its own lift.
                            this.isReady = false;
                        }
                    }
                }
                break;
                case 2:{
                    // While the hook is heavy and still within minHeight of the datum, the
                    // settlement is taken once and maxDrillDepth is reset, which arms counting for
                    // this lift.
                    if (drillDepth <= minHeight){
                        if (!isCount){
                            //锤击床上贯入度
                            this.offset = getOffset(number);
                            isCount = true;
                            maxDrillDepth = 0;
                            Log.d(TAG,"第" +  number + "锤夯沉量:" + this.offset);
                        }
                    }else {
                        //实测坐标
                        infactX = currentX;
                        infactY = currentY;
                        dltaX = (float) (infactX - designX);
                        dltaY = (float) (infactY - designY);
                    }
                }
                    break;
                case 3:{
                    Log.d(TAG,"状态3 D:" + drillDepth + " T:" + tension );
                    // Uses the same recording as state 1, including the same energy formula, for
                    // drops detected through the loose-rope route.
                    if (isCount && drillDepth > minHeight){
                        number++;
                        LogToFile.e(TAG,"第" +  number + "次最大落距3:" + drillDepth);
                        if (lastDrillDepth == 0)
                            lastDrillDepth = drillDepth;
                        float newDrill = drillDepth - lastDrillDepth; //桩深
                        tensionEncodeQueue.EnQueue(new TensionWithEncode(tension,newDrill));
                        lastDrillDepth = drillDepth;
                        //入土深度
                        maxDrillDepth = drillDepth > maxDrillDepth ? drillDepth : maxDrillDepth;
                        //生成记录,并给与
                        if (subject != null){
                            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
                            long currentTime = NTP.currentTimeMillis();
                            float tampingEnergy = (float) (hammerWeight * 9.8 * maxDrillDepth);
                            PilingProcessModel model = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(),
                                    hammerWeight, currentTime, maxDrillDepth, number, offset, tampingEnergy, infactX,infactY,Elevation,Lat,Lng,Elevation,dltaX,dltaY,pileType, gfType,zoneType);
                            subject.processTrack(model);
                        }
                        isCount = false;
                        isReady = false;
                    }
                }
                break;
            }
        }
    }

    /**
     * The height and elevation arguments both receive Elevation from the callers, so the model's
     * CurrentH and Elevation come from the same converted value.
     */
    private PilingProcessModel getPilingProcess(String uuid, String pileNo, int number, float weight,
                                                long currentTime, float drillDepth, int hammerCount, float offset, float tampingEnergy,
                                                double infactX, double infactY, double height, double lat, double lng, double elevation,
                                                float offsetX, float offsetY, int pileType, int gfType, int zoneType) {
        PilingProcessModel model = new PilingProcessModel();
        model.setUUID(uuid);
        model.setPileName(pileNo);
        model.setOrderNumber(number);
        model.setHammerWeight(weight);
        model.setTimetemp(currentTime);
        model.setDrillingHeight(drillDepth);
        model.setHammerCount(hammerCount);
        model.setPenetration(offset);  //贯入度
        model.setTampingEnergy(tampingEnergy);

        model.setCurrentX(infactX);
        model.setCurrentY(infactY);
        model.setCurrentH((float) height);
        model.setLat(lat);
        model.setLng(lng);
        model.setElevation((float) elevation);

        model.setOffsetX(offsetX);
        model.setOffsetY(offsetY);

        model.setPileType(pileType);    //桩标识
        model.setZoneType(zoneType);
        model.setGfType(gfType);    //工地号标识

        model.setMachineId(SysOperator.getMachineId());
        model.setHammerInfoId(SysOperator.getTerminalId());
        // This second setter reads the configured hammer weight again, and it overwrites the
        // weight argument set above.
        model.setHammerWeight(ConfigUtil.getInstance().getHammerWeight());
        // 卫星个数
        model.setGpsNumber(satelliteNumb);
        model.setGpsQuality(gpsQuality);
        return model;
    }

    /**
     * 获取夯沉量，启用仿真时取模拟数值，否则取队列计算值
     * @param hammerCount
     * @return
     */
    private float getOffset(int hammerCount){
        float offset = 0;
        if (offsetSimulate != null){
            // Asks the simulator about the blow that comes next, because number has not yet been
            // incremented for the lift that is being armed.
            offset = offsetSimulate.getTamping(hammerCount +1);
        }else {
            // Without simulation, the value comes from the distance changes queued at each
            // recorded blow.
            offset = tensionEncodeQueue.getOffset();
        }
        return offset;
    }

    /**
     * 释放资源
     */
    @Override
    public void stop() {
        // Cancelling first interrupts a running tick; shutdown then stops the scheduler, so
        // polling cannot be restarted on this instance.
        this.cancelPoll();
        if (executor != null)
            executor.shutdown();
    }
}
