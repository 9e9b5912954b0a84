/*
 * Turns encoder readings into counted hammer blows for one pile and hands one record per blow to
 * the ProcessTrackSubject. The constructor loads configuration and schedules a poll every 1000 ms.
 * Each poll compares the latest encoder value, written by the observer from bindSsmComponent, with
 * the last accepted value. Once the move exceeds minSampling, it feeds a lift (0) or lower (1)
 * signal into the state machine in tensionChangedWithHoist. Position fields are refreshed
 * separately by the observer from bindMouldComponent and copied into each record. stop cancels the
 * poll; both bind methods must be called with true for data to flow.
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
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.coord.Convertor;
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

public class AssemblyManuallyHook implements IAssembly{
    private static final String TAG = "AssemblyManuallyHook";
    //定位数据
    private double currentX,currentY, currentH;
    /**
     * Position recorded while the hammer lifts above minHeight; starts from the pile's stored
     * actual position and goes into each blow record.
     */
    private double infactX,infactY;
    private double designX,designY;
    /**
     * Set from Convertor.xyhtoBLH of the latest position fix.
     */
    private double Lat,Lng,Elevation;
    private int satelliteNumb;
    private int gpsQuality;
    /**
     * Record sequence number, incremented before each use, so the first record gets the
     * constructor value plus one.
     */
    private AtomicInteger orderNum;


    //沉量模拟
    private OffsetSimulate offsetSimulate;
    //打桩队列
    private TensionEncodeQueue tensionEncodeQueue;


    /**
     * Offset of the recorded position from the design point, updated together with infactX and
     * infactY.
     */
    private float dltaX;
    private float dltaY;

    /**
     * Counts lowering samples seen while not ready after the first datum; on the next lift it is
     * compared with emptyTime and reset to 0 when it reaches it.
     */
    private AtomicInteger count3 = new AtomicInteger(0);

    //编码器变量
    private int data;
    /**
     * True when the configured encoder direction is 0; picks the sign of every encoder difference.
     */
    private boolean isCw;//编码器是否正转
    private float minHeight;//最小的高度
    private float unit; //单位长度

    //锤击参数
    private float lastDrillDepth;
    private float drillDepth;
    private float maxDrillDepth;//最大落距
    /**
     * Settlement for the blow in progress, fetched when the blow is armed.
     */
    private float offset;//沉量
    /**
     * Finished blow count; starts from the constructor's count.
     */
    private int number ;//打击次数
    private String pileNo;//桩号数据

    //拉力传感器
    private float emptyTime;//空置次数
    private float minSampling;//最小采样长度

    //桩的属性
    private int zoneType;
    private int gfType;
    private String uuid;
    private int pileType;

    /**
     * Encoder datum taken on becoming ready; drillDepth is measured from it.
     */
    private int encode;

    /**
     * Encoder value at the last accepted sample; 0 means unset, so the first poll adopts data and
     * sees a difference of 0.
     */
    private int lastEncode;

    //计时线程
    private ScheduledExecutorService executor;
    /**
     * True while no poll is scheduled; polling consumes it.
     */
    private AtomicBoolean mPollCounter;
    private ScheduledFuture<?> future;

    /**
     * Only the very first datum needs just a lift; later ones need emptyTime lowerings first.
     */
    private boolean isFirst = true;

    //进入准备状态
    private boolean isReady = false;
    //开始时机
    private boolean isCount = false;


    /**
     * Forces a new datum capture; with isFirst already false, that takes emptyTime lowerings
     * followed by a lift.
     */
    @Override
    public void resetReady(){
        isReady = false;
    }

    private ScheduledFuture<?> getFuture() {
        return future;
    }

    private void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    /**
     * Schedules only while mPollCounter is true and clears it, so repeated calls do not stack
     * schedules; returns whether it scheduled.
     */
    private boolean polling(Runnable runnable, int firstInterval, int interval) {
        boolean result = false;
        if (mPollCounter.get()) {
            ScheduledFuture<?> future = executor.scheduleAtFixedRate(runnable, firstInterval, interval, TimeUnit.MILLISECONDS);
            mPollCounter.set(false);
            setFuture(future);
            result = true;
        }
        return result;
    }


    /**
     * Cancels with interruption; mPollCounter takes the cancel result, so polling can restart only
     * after a successful cancel. Returns false when no poll was scheduled.
     */
    public boolean cancelPoll() {
        boolean result = true;
        ScheduledFuture<?> future = getFuture();
        if (future != null) {
            boolean cancelled = future.cancel(true);
            mPollCounter.set(cancelled);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 更新配置参数
     */
    private void  updateParams(){
        //设备参数
        isCw = ConfigUtil.getInstance().getEncoderCW() == 0;
        minHeight = ConfigUtil.getInstance().getEncoderMinHeight();
        unit = ConfigUtil.getInstance().getEncoderUnit();

        //拉力传感器配置参数
        emptyTime = ConfigUtil.getInstance().getTensionEmptyTimes();
        minSampling = ConfigUtil.getInstance().getWorkMinSampling();

        // With the project setting on, settlement comes from an OffsetSimulate built from
        // firstOffset, maxRandom and avgRandom; otherwise offsetSimulate stays null and getOffset
        // falls back to the queue.
        boolean isOpenDesign = ConfigUtil.getInstance().getIsOpenProject();
        if(isOpenDesign){
            float firstOffset = ConfigUtil.getInstance().getProjectFirstOffset();
            int maxRandom = ConfigUtil.getInstance().getProjectMaxRandom();
            int avgRandom = ConfigUtil.getInstance().getProjectAvgRandom();
            offsetSimulate = new OffsetSimulate(0.8f, 10,firstOffset,maxRandom,avgRandom);
        }
    }

    /**
     * Receives the live depth on every ready sample and each finished blow record.
     */
    private ProcessTrackSubject subject = new ProcessTrackSubject();
    @Override
    public void bindProcessTrackObserver(String name, ProcessTrackObserver observer) {
        if(subject != null){
            subject.addObserver(name,observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String name) {
        if(subject != null){
            subject.removeObserver(name);
        }
    }

    @Override
    public void bindSsmComponent(boolean bind) {
        // If the SSM node or the SSM_ENCODER server is missing, nothing is bound and data stays 0,
        // so tensionChangedWithHoist returns early.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null ){
            EncoderServer encoderServer = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if(encoderServer != null){
                if(bind){
                    encoderServer.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void notifyEncoder(int encode) {
                            data = encode;
                        }
                    });
                }else{
                    encoderServer.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindMouldComponent(boolean bind) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if(mouldNode != null){
            IMouldComponent mould = mouldNode.getMould();
            if(mould != null){
                if(bind){
                    mould.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack position) {
                            // An exception is printed and swallowed; fields set before it keep
                            // their new values and the rest keep the previous fix.
                            try{
                                currentX = position.getMouldX();
                                currentY = position.getMouldY();
                                currentH = position.getMouldH();
                                satelliteNumb = position.getSatelliteNumb();
                                gpsQuality = position.getGpsQualityInd1();

                                double[] latlon = Convertor.xyhtoBLH(currentX,currentY,currentH);
                                Lat = latlon[0];
                                Lng = latlon[1];
                                Elevation  = latlon[2];
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                }else{
                    mould.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Run by the scheduler, never started as a thread. Each run makes a fresh single-thread
     * executor, runs Caller and waits at most 2000 ms; on timeout or failure it shuts down with
     * interruption. Fixed-rate runs do not overlap, so a slow Caller delays the next poll.
     */
    private Thread decisionThread = new Thread(){
        @Override
        public void run() {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Boolean> result = executor.submit(new Caller());
            executor.shutdown();
            try {
                result.get(2000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                executor.shutdownNow();
            }
        }
    };
    /**
     * Example with isCw true, unit 0.01, lastEncode 1000 and data 1300: dlta 300, len 3.0, isUp 0.
     * With minSampling 0.5 the move is accepted and lastEncode becomes 1300.
     */
    private class Caller implements Callable<Boolean>{
        @Override
        public Boolean call() throws Exception {
            if(lastEncode == 0){
                lastEncode = data;
            }
            int dlta;
            if (isCw) { //正转
                dlta =  data - lastEncode ;
            } else {
                dlta =  lastEncode - data;
            }

            float len = unit * dlta;
            //当数据大于0 则认为是提锤状态(0) 否则是下锤状态(1)
            int isUp = dlta > 0 ? 0 : 1;
            // Smaller moves leave lastEncode unchanged, so they add up across polls until they
            // cross minSampling.
            if( Math.abs(len) > minSampling){

                tensionChangedWithHoist(isUp);
                //当满足发送条件后,记录当前编码最后的值
                lastEncode = data;
            }
            return true;
        }
    }

    /**
     * While not ready it waits for a datum. Once ready, a lift at or below minHeight arms a blow.
     * The first lowering sample above minHeight then completes it, emits a record and drops back
     * to not ready.
     */
    private void tensionChangedWithHoist(int isUp) {
        LogToFile.d(TAG, "当前状态" + isUp);
        //编码器没有数据时不处理
        if( data == 0)return;
        //对象中为False时 进行切换状态
        if( !isReady ){
            LogToFile.d(TAG, "未准备");
            boolean isGetDatum = false;//是否获得了基准值
            if(isFirst) {//第一次需要脱钩
                if (isUp == 0) {
                    isGetDatum = true;
                    isFirst = false;
                }
            }
            else {
                if(isUp == 1 ) {
                    LogToFile.e(TAG, "脱钩后 下放钩");
                    count3.incrementAndGet();
                }
                if( isUp == 0 ) {
                    LogToFile.e(TAG,"出现提锤状态:" + count3.get()  );
                    // emptyTime is a float, so a fractional setting rounds the required count up.
                    if( count3.get() >= emptyTime ) { //空置次数累计达到设定值 则初始化
                        isGetDatum = true;
                        count3.set(0);
                    }
                }
            }
            if(isGetDatum){
                encode = data;
                LogToFile.e(TAG, "获取到当前编码初始:" + encode);
                //准备完毕
                isReady = true;
            }
        } else {
            // Example: isCw true, encode 1000, data 1450, unit 0.01 gives 4.5; with isCw false the
            // sign flips.
            drillDepth = ( isCw ? data - encode : encode - data ) * unit;
            if(subject != null)subject.displayProcess(drillDepth,0);
            if( drillDepth <= minHeight ){
                if( isUp == 0) {
                    // !isCount takes the settlement once per blow; later lift samples near the
                    // bottom leave it alone.
                    if( drillDepth <= minHeight && !isCount ) {
                        //按照锤击次数，获得下一次的沉量
                        offset = getOffset(number);
                        isCount = true;
                        maxDrillDepth = 0f;
                        LogToFile.d(TAG,"第"+ number + "锤夯沉量:"+offset);

                    }
                }
            } else {
                if(isUp == 1){
                    Log.d(TAG,"状态3 D:"+drillDepth);
                    // A lowering above minHeight with no armed blow is ignored.
                    if(isCount && drillDepth > minHeight){
                        number += 1;
                        LogToFile.e(TAG,"第"+ number + "次最大落距3:"+drillDepth);
                        // When lastDrillDepth is 0, the first pileDepth comes out 0 instead of the
                        // full height.
                        if(lastDrillDepth == 0f){
                            lastDrillDepth = drillDepth;
                        }
                        // Change in peak height between consecutive blows, queued with tension 0;
                        // getOffset reads from this queue when no simulation is set.
                        float pileDepth = drillDepth - lastDrillDepth;
                        tensionEncodeQueue.EnQueue( new TensionWithEncode(0.F,pileDepth));
                        lastDrillDepth = drillDepth;
                        // The maximum since this blow was armed, so the current blow's height.
                        maxDrillDepth = drillDepth > maxDrillDepth ? drillDepth : maxDrillDepth ;
                        if(subject != null){
                            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
                            long timestamp = NTP.currentTimeMillis();
                            // Example: hammerWeight 10 and maxDrillDepth 4.5 give 10 × 9.8 × 4.5 =
                            // 441.
                            float tampingEnergy = (float) (hammerWeight * 9.8 * maxDrillDepth);
                            // Uses the position captured during the lift and Elevation for both
                            // the height and elevation arguments.
                            PilingProcessModel pileProcess = getPilingProcess(uuid,pileNo,orderNum.incrementAndGet(),
                                    hammerWeight,timestamp,maxDrillDepth,number,offset,tampingEnergy,
                                    infactX,infactY,Elevation,Lat,Lng,Elevation,dltaX,dltaY,
                                    pileType,gfType,zoneType);
                            subject.processTrack(pileProcess);
                        }
                        // Clearing both flags makes every blow need a fresh datum, which takes
                        // emptyTime lowerings and then a lift.
                        isCount = false;

                        //准备下一次捕获第一个点
                        isReady = false;
                    }
                }
                else{
                    // Refreshed on every lift sample above minHeight, so the record carries the
                    // last position before the peak.
                    infactX = currentX;
                    infactY = currentY;
                    dltaX = (float) (infactX - designX);
                    dltaY = (float) (infactY - designY);
                }
            }
        }
    }

    /**
     * 获得打桩模型
     * */
    private PilingProcessModel getPilingProcess(String uuid,String pileNo, int ordinal, float hammerWeight,
                                                long timestamp, float drillingHeight, int hammerCount,
                                                float penetration, float tampingEnergy, double currentX,
                                                double currentY, double currentH, double Lat, double Lng,
                                                double Elevation, float offsetX, float offsetY,
                                                int pileType, int gfType, int zoneType) {
        // Machine and terminal ids and GPS count and quality are read when the model is built;
        // hammer weight is set again from configuration.
        PilingProcessModel pileProcess = new PilingProcessModel();
        pileProcess.setUUID(uuid);
        pileProcess.setPileName(pileNo);
        pileProcess.setOrderNumber(ordinal);
        pileProcess.setHammerWeight(hammerWeight);
        pileProcess.setTimetemp(timestamp);
        pileProcess.setDrillingHeight(drillingHeight);
        pileProcess.setHammerCount(hammerCount);
        pileProcess.setPenetration(penetration);
        pileProcess.setTampingEnergy(tampingEnergy);
        pileProcess.setCurrentX(currentX);
        pileProcess.setCurrentY(currentY);
        pileProcess.setCurrentH((float) currentH);
        pileProcess.setLat(Lat);
        pileProcess.setLng(Lng);
        pileProcess.setElevation((float)Elevation);
        pileProcess.setOffsetX(offsetX);
        pileProcess.setOffsetY(offsetY);
        pileProcess.setPileType(pileType);
        pileProcess.setZoneType(zoneType);
        pileProcess.setGfType(gfType);
        pileProcess.setMachineId(SysOperator.getMachineId());
        pileProcess.setHammerInfoId(SysOperator.getTerminalId());
        pileProcess.setHammerWeight(ConfigUtil.getInstance().getHammerWeight());
        pileProcess.setGpsNumber(satelliteNumb);
        pileProcess.setGpsQuality(gpsQuality);
        return pileProcess;
    }


    /**
     * 返回打桩沉量
     */
    private float getOffset(int number){
        float offset;
        // number counts finished blows, so number+1 asks the simulation for the blow about to be
        // struck.
        if(offsetSimulate != null){
            offset = offsetSimulate.getTamping(number+1);
        }else{
            offset = tensionEncodeQueue.getOffset();
        }
        return offset;
    }

    /**
     * Encoder and position observers stay bound until the bind methods are called with false.
     */
    @Override
    public void stop() {
        cancelPoll();
        if(executor!= null){
            executor.shutdown();
        }
    }

    /**
     * count and drillDepth let a pile resume: blow numbering continues from count and the first
     * pileDepth is measured from drillDepth.
     */
    public AssemblyManuallyHook(int zoneType, int gfType, PilePointModel pileParam, int count, float drillDepth, int orderNum, int pileType) {
        // Created before updateParams, and used by getOffset whenever the project setting is off.
        tensionEncodeQueue = new TensionEncodeQueue(100);
        encode = 0;
        number = 0;
        offset = 0f;
        isReady = false;
        isCount = false;
        minHeight = 3f;
        maxDrillDepth = 0f;

        pileNo = pileParam.getPileName();
        uuid = pileParam.getUUID();

        this.zoneType = zoneType;
        this.gfType = gfType;
        this.pileType = pileType;
        designX = pileParam.getDesignX();
        designY = pileParam.getDesignY();
        infactX = pileParam.getInfactX();
        infactY = pileParam.getInfactY();
        this.orderNum = new AtomicInteger(orderNum);
        this.lastDrillDepth = drillDepth;

        this.number = count;
        //更新参数
        updateParams();

        //设置轮询线程
        mPollCounter = new AtomicBoolean(true);
        executor = Executors.newScheduledThreadPool(1);
        // First poll runs at once, then every 1000 ms; bindings made after construction take
        // effect on a later poll.
        polling(decisionThread,0,1000);
    }
}
