/*
 * Turns hammer sensor readings into per-hit piling records. bindSsmComponent and
 * bindMouldComponent subscribe, under TAG, to tension, encoder, TJS and positioning feeds, and
 * their callbacks write shared fields such as the latest encoder count, the tension state and the
 * current position. tensionChanged, called from outside with a state and a tension, does the main
 * work. It takes an encoder baseline and derives the drop height from pulse differences. It arms
 * on a low lift, counts a hit on the next drop and sends a PilingProcessModel plus the live height
 * to the ProcessTrackSubject observers. Each TJS notification also reports a hit through the same
 * subject and order counter.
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
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.track.base.module.PointCpb;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 跟踪TSV传感器，结合编码器与张力状态计算落距、锤击数与沉量
 */
public class Assembly4TSV2 implements IAssembly {
    /**
     * Used as the key in every bindSubject and unBindSubject call here, so an unbind with false
     * only removes the subscription made with this same key.
     */
    private final static String TAG = "Assembly4TSV2";
    //桩uuid
    private String uuid;
    //桩名称
    private String pileNo;
    //监听数据过程
    private ProcessTrackSubject subject;
    //过程桩身类型
    private int zoneType;
    //打桩能量
    private float maxEnergy;
    //轻锤系数
    private float emptyScale;
    //重锤系数
    private float heavyScale;
    //轻锤稳定次数
    private float emptyTime;
    //是否是第一锤
    private boolean isFirst = true;
    //重锤设定值
    private float apogee;
    //轻锤设定值
    private float perigee;
    //当前张力状态 1：放锤 2：提锤 3：轻锤 4：移动稳锤
    private AtomicInteger tensionState = new AtomicInteger(-1);
    //状态3计数
    private AtomicInteger count3 = new AtomicInteger(0);
    //获取每锤落距 通过锤的状态
    private TensionEncodeQueue tensionEncodeQueue = new TensionEncodeQueue(100);
    //编码基准值
    private int encode = 0;
    //当前编码器数据
    private int data;
    //锤击数
    private int number = 0;
    //沉量
    private float offset = 0.0f;
    //单位脉冲
    private float unit;
    //是否准备好计算沉量
    private boolean isReady = false;
    //是否开始计算沉量
    private boolean isCount = false;
    //设计点增量x
    private float dltaX;
    //设计点增量y
    private float dltaY;
    //偏移模拟器
    private OffsetSimulate offsetSimulate;
    //实际落点x
    private double infactX;
    //实际落点y
    private double infactY;
    //设计点x
    private double designX;
    //设计点y
    private double designY;
    //实时数据
    private double currentX, currentY, currentH;
    //过程序号
    private AtomicInteger orderNum;
    //是否顺方向
    private boolean isCw;
    //最小落距
    private float minHeight = 3;
    //累计落距
    private float lastDrillDepth;
    //最大落距
    private float maxDrillDepth = 0f;
    //定时发线程
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    //模拟沉量的决策线程
    private Thread decisionThread = new Thread() {
        @Override
        public void run() {
            try {
                ExecutorService executors = Executors.newSingleThreadExecutor();
                Future<Boolean> future = executors.submit(new Caller());
                executors.shutdown();
                future.get(100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.e(TAG, e.toString() + "");
            }
        }
    };

    /**
     * 模拟
     */
    private class Caller implements Callable<Boolean> {
        @Override
        public Boolean call() throws Exception {
            if (isUp) {
                offset += Math.random() * 0.2f + 0.2f;
            } else {
                offset -= Math.random() * 0.5 + 0.5;
            }
            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
            maxDrillDepth = maxEnergy / (hammerWeight * 9.8f);
            if (offset >= maxDrillDepth) {
                isUp = false;
                number++;
                if (subject != null) {
                    long timetemp = NTP.currentTimeMillis();
                    // The reported energy is maxEnergy plus a random amount in [0, 100).
                    float energy = (float) (maxEnergy + Math.random() * 100);
                    PilingProcessModel processModel = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(), hammerWeight, timetemp, maxDrillDepth, number, offset, energy, infactX, infactY, Elevation, Lat, Lng, Elevation, dltaX, dltaY, zoneType, true);
                    subject.processTrack(processModel);
                }
            } else if (offset <= 0f) {
                isUp = true;
            }
            if (subject != null) {
                subject.displayProcess(offset, 0);
            }
            return true;
        }
    }


    //模拟沉量是否上升
    private boolean isUp = true;
    //最近一次数据接收时间
    private long lastRecvTime = System.currentTimeMillis();

    /**
     * hammerCount seeds number, so hit counts continue from the existing total. orderNum starts at
     * or and is incremented before every report, so the first record gets or + 1. Configuration is
     * read once here through updateParams.
     */
    public Assembly4TSV2(int zoneType, PilePointModel pile, int hammerCount, int or) {
        this.subject = new ProcessTrackSubject();
        this.pileNo = pile.getPileName();
        this.uuid = pile.getUUID();
        this.zoneType = zoneType;
        this.maxEnergy = pile.getEnergy();
        this.designX = pile.getDesignX();
        this.designY = pile.getDesignY();
        this.infactX = pile.getInfactX();
        this.infactY = pile.getInfactY();
        this.orderNum = new AtomicInteger(or);
        this.number = hammerCount;
        updateParams();
    }

    /**
     * 获取重锤参数
     */
    private float getApogee() {
        // Heavy-hook threshold, the configured heavy tension times its scale; for example 20 × 0.8
        // gives 16.
        return apogee * heavyScale;
    }

    /**
     * 获取轻锤参数
     */
    private float getPerigee() {
        // Light-hook threshold, the configured empty tension times its scale; for example 10 × 0.5
        // gives 5.
        return perigee * emptyScale;
    }

    /**
     * 重置准备情况
     */
    @Override
    public void resetReady() {
        // The next tensionChanged calls must take a new encoder baseline before any drop height is
        // computed. isFirst is not restored, so that baseline also needs count3 to reach
        // emptyTime.
        isReady = false;
    }

    /**
     * 更新配置参数
     */
    private void updateParams() {
        //编码器方向
        isCw = ConfigUtil.getInstance().getEncoderCW() == 0;
        //最小落锤落距
        minHeight = ConfigUtil.getInstance().getEncoderMinHeight();
        // Scale from encoder pulses to drop height. tensionChanged multiplies it by the pulse
        // difference, so 0.01 with 500 pulses gives 5.
        unit = ConfigUtil.getInstance().getEncoderUnit();
        //轻锤系数
        emptyScale = ConfigUtil.getInstance().getTensionEmptyScale();
        //重锤系数
        heavyScale = ConfigUtil.getInstance().getTensionHeavyScale();
        //轻锤稳定次数
        emptyTime = ConfigUtil.getInstance().getTensionEmptyTimes();
        //重锤
        apogee = ConfigUtil.getInstance().getTensionHeavy();
        //轻锤
        perigee = ConfigUtil.getInstance().getTensionEmpty();
        //是否开启偏移模拟
        boolean isOpenDesign = ConfigUtil.getInstance().getIsOpenProject();
        //初始偏移量
        float firstOffset;
        //剩余次随机数
        int maxRandom;
        //中间随机数
        int avgRandom;
        //设计沉量
        float designOffset;
        //设计锤击数
        int designDropCount;

        // With project simulation on, penetration comes from OffsetSimulate with a fixed design of
        // 0.8 over 10 drops. Otherwise offsetSimulate stays null and getOffset falls back to the
        // tension/encoder queue.
        if (isOpenDesign) {
            firstOffset = ConfigUtil.getInstance().getProjectFirstOffset();
            maxRandom = ConfigUtil.getInstance().getProjectMaxRandom();
            avgRandom = ConfigUtil.getInstance().getProjectAvgRandom();
            designOffset = 0.8f;
            designDropCount = 10;
            offsetSimulate = new OffsetSimulate(designOffset, designDropCount, firstOffset, maxRandom, avgRandom);
        }

    }

    /**
     * 注册过程监听者
     *
     * @param key
     * @param observer
     */
    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        // Observers are keyed, so a later addObserver with the same key and removeObserver both go
        // through this key. processTrack and displayProcess calls reach whatever is registered.
        if (subject != null) {
            subject.addObserver(key, observer);
        }
    }

    /**
     * 解除绑定
     *
     * @param key
     */
    @Override
    public void unBindProcessTrackObserver(String key) {
        if (subject != null) {
            subject.removeObserver(key);
        }
    }

    /**
     * 帧监听：
     * 张力返回数据
     * 编码器返回数据
     * TJS返回数据
     *
     * @param isBind
     */
    @Override
    public void bindSsmComponent(boolean isBind) {
        // Passing false removes the three sensor subscriptions made under TAG. Each sensor is
        // skipped when its server is absent.
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm != null) {
            //张力监听
            TensionServer tensionServer = (TensionServer) ssm.get("SSM_TENSION");
            if (tensionServer != null) {
                if (isBind) {
                    tensionServer.bindSubject(TAG, new TensionObserver() {
                        @Override
                        public void tensionValue(float t) {
                            //解析张力给出的数据
                            int state = judgeStateRegion(t);
                            // The classified state goes into tensionState. tensionChanged works
                            // from the state argument it is given, not from this field.
                            tensionState.set(state);
                        }

                    });
                } else {
                    tensionServer.unBindSubject(TAG);
                }
            }

            //编码器接口
            EncoderServer encoderServer = (EncoderServer) ssm.get("SSM_ENCODER");
            if (encoderServer != null) {
                if (isBind) {
                    encoderServer.bindSubject(TAG, new EncoderObserver() {
                        @Override
                        public void notifyEncoder(int e) {
                            // Only the latest count is kept. tensionChanged ignores every call
                            // while this is still 0.
                            data = e;
                        }
                    });
                } else {
                    encoderServer.unBindSubject(TAG);
                }
            }

            //TJS数据接收
            TjsServer tjsServer = (TjsServer) CanBus.Instance().getSsm().get("SSM_TJS");
            if (tjsServer != null) {
                if (isBind) {
                    tjsServer.bindSubject(TAG, new TjsObserver() {
                        @Override
                        public void notifyTJSValue(float t, float c) {
                            // Both readings are formatted to two decimals and appended to the raw
                            // data record for this pile.
                            String info = "TSV-" + DecimalConvert.numberFormat(t, "0.00") + "-CDTV-" + DecimalConvert.numberFormat(c, "0.00");
                            GetRawData.getInstance().CollectInfo(pileNo, info);

                            if ((System.currentTimeMillis() - lastRecvTime) > 5000) { //5000为5秒的毫秒数
                                // 判断5秒内是否有接收数据信息
                                lastRecvTime = System.currentTimeMillis();
                            }
                            // Each TJS notification counts as one hit. The height is derived from
                            // energy instead of the encoder, e.g. energy 490 with hammerWeight 10
                            // gives 5. The reported penetration is whatever offset currently holds.
                            number++;
                            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
                            maxDrillDepth = maxEnergy / (hammerWeight * 9.8f);

                            if (subject != null) {
                                long timetemp = NTP.currentTimeMillis();
                                // Unlike the encoder path, the energy reported here is the
                                // configured maxEnergy itself. The order number comes from the
                                // same counter, so both paths share one sequence.
                                PilingProcessModel processModel = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(), hammerWeight, timetemp, maxDrillDepth, number, offset, maxEnergy, infactX, infactY, Elevation, Lat, Lng, Elevation, dltaX, dltaY, zoneType, true);
                                subject.processTrack(processModel);
                            }
                        }
                    });
                } else {
                    tjsServer.unBindSubject(TAG);
                }
            }
        }

    }

    /**
     * 设置模组组件服务
     *
     * @param isBind
     */
    @Override
    public void bindMouldComponent(boolean isBind) {
        // Position updates are only stored here. They become the landing point when tensionChanged
        // sees a lift above minHeight.
        MouldNode mould = CanBus.Instance().getMould();
        if (mould != null) {
            IMouldComponent iMouldComponent = mould.getMould();
            if (iMouldComponent != null) {
                if (isBind) {
                    iMouldComponent.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack data) {
                            //更新坐标位置
                            try {
                                // A failure reading the track is printed and skipped, so the
                                // previous coordinates stay in place.
                                currentX = data.getMouldX();
                                currentY = data.getMouldY();
                                currentH = data.getMouldH();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    iMouldComponent.unBindSubject(TAG);
                }
            }
        }
    }

    //上一次的状态区域
    private int preState = 0;
    //当前向量
    private PointCpb vector = null;

    /**
     * 获取当前状态
     * 1：放锤
     * 2：提锤
     * 3：轻锤
     * 4：移动稳锤
     *
     * @param tension
     * @return
     */
    private int judgeStateRegion(float tension) {
        // Stores the latest tension for the class as well as classifying it.
        this.tension = tension;
        int state = -1;
        boolean isDraw = false; //是否放锤
        boolean isMove = false; //移动稳锤、脱钩放绳
        boolean isUp = false;   //是否提锤
        // Maps tension to a region: 1 below the light threshold, 0 above the heavy one, and -1 in
        // between. For example, with thresholds 5 and 16, t=3 gives 1, t=20 gives 0 and t=10 gives
        // -1.
        if (tension < getPerigee()) {
            state = 1;
        } else if (tension > getApogee()) {
            state = 0;
        }
        Log.e(TAG, "当前状态:" + (state == 0 ? "提锤" : state == 1 ? "落锤" : "空勾") + " T:" + tension);

        // The first call seeds the vector: (-1,0) if already in the heavy region, otherwise (0,0).
        // preState is seeded too, so the first call never counts as a transition.
        if (vector == null) {
            //判断初始向量
            if (state != 0) {
                vector = new PointCpb(0, 0);
            } else {
                vector = new PointCpb(-1, 0);
            }
            // 初始状态
            preState = state;
        }

        if (state != preState) {
            //往某个区域移入
            if (state - preState > 0) {
                PointCpb tmp = judgeVector(preState, state);
                if (vector.x != tmp.x || vector.y != tmp.y) {
                    vector.x += tmp.x;
                    vector.y += tmp.y;
                    if (vector.x == -1 && vector.y == 1) {
                        Log.e(TAG, "当前状态:放锤");
                        isDraw = true;
                        vector.x = 0;
                        vector.y = 0;
                    } else if (state == 1) {
                        vector.x = 0;
                        vector.y = 0;
                    }
                }
            } else {
                // Falling transitions leave the vector unchanged. Only heavy→middle counts as
                // moving the hammer; a fall out of the slack region is logged as unhooking.
                isMove = preState == 0;
                Log.e(TAG, "当前状态:" + (isMove ? "移动稳锤" : "脱钩放绳"));
            }
            preState = state;
        }
        //状态区域为0则表示当前是提锤状态
        isUp = state == 0;

        // Priority is release, then move, then lift, then light. Release and move last only for
        // the call where the transition happens. Lift holds while tension stays in the heavy
        // region.
        int curState; //1:放锤 2：提锤 3：轻锤 4：移动稳锤
        if (isDraw) {
            curState = 1;
        } else if (isMove) {
            curState = 4;
        } else if (isUp) {
            curState = 2;
        } else {
            curState = 3;
        }
        return curState;
    }

    //判断向量区域
    private PointCpb judgeVector(int pre, int cur) {
        // judgeStateRegion calls this only with cur greater than pre. Pairs not listed give
        // (0,0).
        PointCpb point = new PointCpb(0, 0);
        // Rising pairs map to -1→0 giving (-1,0), and to 0→1 or -1→1 giving (0,1). These are the
        // two steps whose sum marks a release.
        if (pre == 0) {
            if (cur == 1) {
                point.x = 0;
                point.y = 1;
            } else if (cur == -1) {
                point.x = 1;
                point.y = 0;
            }
        } else if (pre == 1) {
            if (cur == 0) {
                point.x = 0;
                point.y = -1;
            }
        } else if (pre == -1) {
            if (cur == 0) {
                point.x = -1;
                point.y = 0;
            } else if (cur == 1) {
                point.x = 0;
                point.y = 1;
            }
        }
        return point;
    }

    //更新当前张力的值
    private float tension;

    /**
     * 传感器定时接收消息
     *
     * @param state
     * @param t
     */
    public void tensionChanged(int state, float t) {
        // Nothing is done until the encoder has reported a non-zero count, because the baseline
        // and heights depend on data.
        if (data == 0) {
            return;
        }
        LogToFile.d(TAG, "State:" + state + " T:" + t + " E:" + data);
        this.tension = t;
        // While not ready, the call only looks for a baseline and computes no height.
        if (!isReady) {
            boolean isGetDatum = false;  //初始数据采集
            //判断状态,获取动态参考值，注意更新参考值，状态3锤落过程中也会触及
            if (isFirst) {
                //第一次大于重锤设定值时当作动态参考值
                if (t >= getApogee()) {
                    //将初始编码记录出来
                    isGetDatum = true;
                    isFirst = false;
                }
            } else {
                //状态3连续达到轻锤稳定次数
                if (state == 3) {
                    // count3 is reset only when a baseline is taken, so state-3 calls are counted
                    // cumulatively and need not be consecutive.
                    count3.incrementAndGet();
                }
                if (t >= getApogee() && count3.get() >= emptyTime) {
                    //3锤之后的重锤判定为起锤
                    isGetDatum = true;
                    count3.set(0);
                }
            }

            //记录编码基准值
            if (isGetDatum) {
                // The baseline is the encoder count at the moment the hammer is judged lifted.
                // Every height until the next reset is measured from it.
                encode = data;
                LogToFile.e(TAG, "获取到当前编码初始:" + encode);
                isReady = true;
            }
        } else {
            //计算落距
            int encodeOffset = isCw ? data - encode : encode - data;
            drillDepth = unit * encodeOffset;


            //通知过程状态,显示落距
            if (subject != null) {
                // The live height is pushed to observers on every ready call, whatever the state.
                subject.displayProcess(drillDepth, 0);
            }

            // A hit needs a case-2 call at or below minHeight first, which sets isCount. Then a
            // state 1 or 3 call above minHeight counts it. Clearing isCount and isReady afterwards
            // forces a new baseline and a new arming before the next hit.
            switch (state) {
                case 1: {
                    if (drillDepth > minHeight && isCount) {
                        number++;
                        LogToFile.e(TAG, "第" + number + "次最大落距1:" + drillDepth);
                        //首次落锤时以当前落距为基准
                        if (lastDrillDepth == 0) {
                            // pileDepth is the change between successive counted drop heights. For
                            // example, 5.0 and then 4.8 queue -0.2 with the current tension. The
                            // first hit queues 0 because its own height becomes the reference.
                            lastDrillDepth = drillDepth;
                        }
                        float pileDepth = drillDepth - lastDrillDepth;
                        tensionEncodeQueue.EnQueue(new TensionWithEncode(t, pileDepth));
                        //更新落距来决定是否落锤
                        lastDrillDepth = drillDepth;
                        //记录最大落距
                        maxDrillDepth = drillDepth > maxDrillDepth ? drillDepth : maxDrillDepth;

                        //数据过程上报
                        if (subject != null) {
                            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
                            long timetemp = NTP.currentTimeMillis();
                            // Energy uses the largest drop height since this hit was armed.
                            // Example: hammerWeight 10 and max 5 give 490.
                            float energy = (float) (hammerWeight * 9.8 * maxDrillDepth);
                            // Penetration is the offset computed when this hit was armed in case
                            // 2, not something measured on this drop.
                            PilingProcessModel processModel = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(), hammerWeight, timetemp, maxDrillDepth, number, offset, energy, infactX, infactY, Elevation, Lat, Lng, Elevation, dltaX, dltaY, zoneType, true);
                            subject.processTrack(processModel);
                        }
                        isCount = false;
                        isReady = false;
                    }
                    break;
                }
                case 2: {
                    // High while lifting: the current positioning fix is latched as the landing
                    // point, with its deviation from the design point and its converted latitude,
                    // longitude and elevation. These values go into the next report.
                    if (drillDepth > minHeight) {
                        //记录实际落点及偏差
                        infactX = currentX;
                        infactY = currentY;
                        dltaX = (float) (infactX - designX);
                        dltaY = (float) (infactY - designY);
                        // The result is read as index 0 latitude, 1 longitude and 2 elevation.
                        double[] latlng = Convertor.xyhtoBLH(currentX, currentY, currentH);
                        Lat = latlng[0];
                        Lng = latlng[1];
                        Elevation = latlng[2];
                    } else {
                        // Low while lifting arms the next hit once. Penetration is computed for
                        // the coming hit and maxDrillDepth is cleared so energy reflects only this
                        // drop. Because isCount guards it, further low readings do not recompute.
                        if (!isCount) {
                            offset = getOffset(number);
                            isCount = true;
                            maxDrillDepth = 0f;
                            Log.d(TAG, "第" + number + "锤夯沉量:" + offset);
                        }
                    }
                    break;
                }
                case 3: {
                    Log.d(TAG, "状态3 D:" + drillDepth + " T:" + t);
                    // Same counting and report as case 1, for drops seen in the light region. The
                    // condition order differs, but the effect is the same.
                    if (isCount && drillDepth > minHeight) {
                        number++;
                        LogToFile.e(TAG, "第" + number + "次最大落距3:" + drillDepth);
                        //首次落锤时以当前落距为基准
                        if (lastDrillDepth == 0) {
                            lastDrillDepth = drillDepth;
                        }
                        float pileDepth = drillDepth - lastDrillDepth;
                        tensionEncodeQueue.EnQueue(new TensionWithEncode(t, pileDepth));
                        //更新落距来决定是否落锤
                        lastDrillDepth = drillDepth;
                        //记录最大落距
                        maxDrillDepth = drillDepth > maxDrillDepth ? drillDepth : maxDrillDepth;
                        //数据过程上报
                        if (subject != null) {
                            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
                            long timetemp = NTP.currentTimeMillis();
                            float energy = (float) (hammerWeight * 9.8 * maxDrillDepth);
                            PilingProcessModel processModel = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(), hammerWeight, timetemp, maxDrillDepth, number, offset, energy, infactX, infactY, Elevation, Lat, Lng, Elevation, dltaX, dltaY, zoneType, true);
                            subject.processTrack(processModel);
                        }
                        isCount = false;
                        isReady = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    //落距
    private float drillDepth;
    //落点高程及经纬度
    private double Elevation;
    private double Lat;
    private double Lng;

    /**
     * Callers pass infactX, infactY and Elevation as the point coordinates, and Elevation again
     * for elevation, so height and elevation carry the same value. zoneType becomes the pile type,
     * while the zone type itself is fixed to network.
     */
    private PilingProcessModel getPilingProcess(String uuid, String pileNo, int orderNumber, float hammerWeight, long timetemp, float hammerHeight, int number, float offset, float energy, double currentX, double currentY, double currentH, double lat, double lng, double Elevation, float offsetX, float offsetY, int zoneType, boolean isRealData) {
        PilingProcessModel pilingProcessModel = new PilingProcessModel();
        //软硬件使用uuid
        pilingProcessModel.setUUID(uuid);
        //桩编号
        pilingProcessModel.setPileName(pileNo);
        //桩顺序号
        pilingProcessModel.setOrderNumber(orderNumber);
        //锤重
        pilingProcessModel.setHammerWeight(hammerWeight);
        //时间戳
        pilingProcessModel.setTimetemp(timetemp);
        //落距
        pilingProcessModel.setDrillingHeight(hammerHeight);
        //锤击数
        pilingProcessModel.setHammerCount(number);
        //夯沉量
        pilingProcessModel.setPenetration(offset);
        //动能
        pilingProcessModel.setTampingEnergy(energy);
        //落点坐标
        pilingProcessModel.setCurrentX(currentX);
        pilingProcessModel.setCurrentY(currentY);
        pilingProcessModel.setCurrentH((float) currentH);
        //落点经纬度
        pilingProcessModel.setLat(lat);
        pilingProcessModel.setLng(lng);
        pilingProcessModel.setElevation((float) Elevation);
        //偏差值
        pilingProcessModel.setOffsetX(offsetX);
        pilingProcessModel.setOffsetY(offsetY);
        //桩类型
        pilingProcessModel.setPileType(zoneType);
        pilingProcessModel.setZoneType(PilingZoneTypeEnum.network.type);
        pilingProcessModel.setMachineId(SysOperator.getMachineId());
        pilingProcessModel.setHammerInfoId(SysOperator.getTerminalId());
        // The hammer weight and name are read from configuration here. This is set after the
        // earlier setHammerWeight, so the stored weight is the configured one.
        pilingProcessModel.setHammerWeight(ConfigUtil.getInstance().getHammerWeight());
        pilingProcessModel.setHammerName(ConfigUtil.getInstance().getHammerName());
        return pilingProcessModel;
    }

    /**
     * 获取沉量
     *
     * @param number
     * @return
     */
    private float getOffset(int number) {
        //根据配置文件选择真实或是模拟
        float tamping = 0;
        // number + 1 asks the simulator for the hit about to happen, since case 2 calls this
        // before number is incremented.
        if (offsetSimulate != null) {
            tamping = offsetSimulate.getTamping(number + 1);
        } else {
            //使用张力编码队列计算沉量
            tamping = tensionEncodeQueue.getOffset();
        }
        // Returns 0 only if the chosen source yields 0; no clamping is applied here.
        return tamping;
    }

    /**
     * 停止线程任务
     */
    @Override
    public void stop() {
        if (executor != null) {
            // Stops the scheduler only. Sensor and mould subscriptions are released through
            // bindSsmComponent(false) and bindMouldComponent(false).
            executor.shutdown();
        }
    }

}
