/*
 * Tracks pile-driving work for a rig and reports each step to the observers registered on a
 * StrategySubject. Once bindMould is called, every RTK-fixed mould track in auto mode goes to
 * dealCommon (non-full mode) or dealFull (full mode), depending on SysOperator.isFull; a change of
 * that flag first ends any running work through stopWork. Tension and encoder callbacks keep the
 * latest readings in TensionBean and EncoderBean, and set isUp. bindProcess sets isBind, which
 * both handlers read as "work in progress". resetParam loads the thresholds; until it runs they
 * are all zero, so a single reading past zero changes state.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.IMouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionObserver;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.Tools;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;
import com.tj.cn.commonutils.vo.GpsEnum;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 作业信息业务实现
 */
public class WorkService implements IStrategyComponent{
    /**
     * Used as the key for binding and unbinding the tension, encoder, mould and process sources,
     * so an unbind removes exactly the observer this class registered. Also used as the log tag.
     */
    private final static String TAG="WorkService";
    /**
     * Lift threshold, in the same scaled units as the encoder lift computed in bindEncoder; a lift
     * above it sets isUp. Loaded by resetParam.
     */
    private float minHeight;
    /**
     * Radius around the pile's design point; a distance up to and including it counts as a WORK
     * reading.
     */
    private float minDis;
    /**
     * Last seen value of SysOperator.isFull; each mould track compares against it to detect a
     * switch between full and non-full mode.
     */
    private boolean isFull;
    /**
     * Consecutive WORK readings needed before work is opened from FINISH or GUIDE.
     */
    private int maxStartCount;
    /**
     * Consecutive GUIDE readings, while bound and not lifted, needed before work is closed from
     * WORK.
     */
    private int maxStopCount;
    /**
     * Consecutive WORK readings, while not bound, after which WORK falls back to GUIDE and asks
     * again.
     */
    private int maxSelectCount;

    /**
     * 桩点数据源
     */
    private IDataSource dataSource;
    /**
     * Confirmed state of the machine; it changes only when a counter passes its threshold, or on a
     * direct fallback. It starts at FINISH and is reset to FINISH by stopWork.
     */
    private ServiceStateEnum preStateEnum;
    /**
     * Counts GUIDE readings in WORK; compared with maxStopCount.
     */
    private AtomicInteger closeCount;
    /**
     * Counts WORK readings in FINISH or GUIDE; compared with maxStartCount.
     */
    private AtomicInteger openCount;
    /**
     * Counts unbound WORK readings in WORK; compared with maxSelectCount.
     */
    private AtomicInteger waitCount;
    /**
     * Written by the encoder callback: true while the hook lift is above minHeight. While it is
     * true, a GUIDE reading in WORK never closes work.
     */
    private boolean isUp;
    /**
     * 是否在作业
     */
    private AtomicBoolean isBind;
    /**
     * 是否绑定张力计
     */
    private boolean isBindTension;
    /**
     * 是否绑定编码器
     */
    private boolean isBindHoist;
    /**
     * Staleness limit in milliseconds, used in dealFull: a sensor reading older than 10 s blocks
     * pile creation.
     */
    private static final long MAX_INTERVAL=10000;
    /**
     * Set by the data source's selection callback, and cleared when the full/non-full mode
     * switches.
     */
    private PilePointModel currentPile;
    /**
     * Created on the first encoder reading and set to null on unbind.
     */
    private EncoderBean encoderBean;
    /**
     * Created on the first tension reading and set to null on unbind.
     */
    private TensionBean tensionBean;
    /**
     * 观察者
     */
    private StrategySubject subject;

    /**
     * Starts unbound, in FINISH, with every counter at zero. The thresholds stay at zero until
     * resetParam is called.
     */
    public WorkService() {
        closeCount=new AtomicInteger(0);
        openCount=new AtomicInteger(0);
        preStateEnum=ServiceStateEnum.FINISH;
        waitCount=new AtomicInteger(0);
        isUp=false;
        isBind=new AtomicBoolean(false);
        isBindTension=false;
        isBindHoist=false;
        subject=new StrategySubject();
    }

    /**
     * 处理非不满装状态
     */
    private void dealCommon(MouldTrack track, PilePointModel curPile){
        // All of the work below is wrapped so that any exception is only logged; state changes
        // made before the exception are kept.
        try {
            double x=track.getMouldX();
            double y=track.getMouldY();
            // Stays FINISH only when no pile is selected.
            ServiceStateEnum currentStateEnum=ServiceStateEnum.FINISH;
            if (curPile==null){
                currentStateEnum=ServiceStateEnum.FINISH;
                if (subject!=null){
                    subject.notifyMsg("未找到桩点，检查是否导入桩点");
                }
            }else {

                /**计算距离*/
                double dx=Math.abs(x- curPile.getDesignX());
                double dy=Math.abs(y- curPile.getDesignY());
                // Euclidean distance in the plane, for example dx=3 and dy=4 give dis=5; with
                // minDis=2 that reading is outside the radius.
                double dis=Math.sqrt(dx*dx+dy*dy);
                //条件判断
                if (dis>minDis){
                    if (isBindTension){
                        //张力未达到重钩值时保持上一状态
                        float apogee= ConfigUtil.getInstance().getTensionHeavy();
                        // A missing tension reading (null bean) also keeps the previous state, so
                        // out-of-radius movement with a light hook does not switch to GUIDE.
                        if (tensionBean!=null&&tensionBean.getValue()>=apogee){
                            currentStateEnum=ServiceStateEnum.GUIDE;
                        }else {
                            currentStateEnum=preStateEnum;
                        }
                    }else {
                        // With no tension meter bound, any reading outside the radius is GUIDE.
                        currentStateEnum=ServiceStateEnum.GUIDE;
                    }
                }else {
                    currentStateEnum=ServiceStateEnum.WORK;
                }
            }

            //状态转移 需连续若干次才改变状态
            switch (preStateEnum){
                case FINISH:
                    // In FINISH a GUIDE reading resets openCount, as in the GUIDE case, so only
                    // consecutive WORK readings open work.
                    if (currentStateEnum==ServiceStateEnum.GUIDE){
                        openCount.set(0);
                        if (subject!=null){
                            subject.isHaveWorking(track);
                        }
                    }else if (currentStateEnum==ServiceStateEnum.WORK){
                        // Strict comparison: with maxStartCount=3, readings one to four raise
                        // openCount to 4, and the fifth reading sees 4>3 and opens work, so
                        // maxStartCount+2 consecutive WORK readings are needed.
                        if (openCount.get()>maxStartCount){
                            if (subject!=null){
                                // preStateEnum becomes WORK here, but isBind changes only through
                                // bindProcess.
                                subject.openWork(curPile);
                                subject.notifyMsg("5次都锁定，上一任务结束->新任务开始");
                            }
                            preStateEnum=ServiceStateEnum.WORK;
                            openCount.set(0);
                        }else {
                            openCount.incrementAndGet();
                            if (subject!=null){
                                subject.notifyMsg("锁定次数:"+openCount.get()+" 点位:"+ curPile.getPileName());
                            }
                        }
                    }else {
                        if (subject!=null){
                            subject.isHaveWorking(track);
                            subject.notifyMsg("搜索桩点:"+ curPile.getPileName());
                        }
                    }
                    break;
                // Same counting as in FINISH: a GUIDE reading restarts openCount, and only an
                // unbroken run of WORK readings opens work.
                case GUIDE:
                    if (currentStateEnum==ServiceStateEnum.GUIDE){
                        openCount.set(0);
                        if (subject!=null){
                            subject.isHaveWorking(track);
                            subject.notifyMsg("搜索桩点:"+ curPile.getPileName());
                        }
                    }else if (currentStateEnum==ServiceStateEnum.WORK){
                        if (openCount.get()>maxStartCount){
                            if (subject!=null){
                                subject.openWork(curPile);
                                subject.notifyMsg("5次都锁定，开始当前工作");
                            }
                            preStateEnum=ServiceStateEnum.WORK;
                            openCount.set(0);
                        }else {
                            openCount.incrementAndGet();
                            if (subject!=null){
                                subject.notifyMsg("锁定次数:"+openCount.get());
                            }
                        }
                    }else {
                        openCount.set(0);
                        if (subject!=null){
                            subject.isHaveWorking(track);
                            subject.notifyMsg("搜索桩点:"+ curPile.getPileName());
                        }
                    }
                    break;
                case WORK:
                    if (currentStateEnum==ServiceStateEnum.GUIDE){
                        // Without a bound process module, leaving the radius drops straight back
                        // to GUIDE with no debounce, since no work was actually under way.
                        if (!isBind.get()){
                            if (subject!=null){
                                subject.isHaveWorking(track);
                                subject.notifyMsg("搜索桩点:"+ curPile.getPileName());
                            }
                            preStateEnum=ServiceStateEnum.GUIDE;
                            closeCount.set(0);
                        }else {
                            // While the hook is lifted, position changes are treated as swinging,
                            // and the close count restarts instead of growing.
                            if (!isUp){
                                // As with opening, maxStopCount+2 consecutive GUIDE readings are
                                // needed before closeWork is sent.
                                if (closeCount.get()>maxStopCount){
                                    if (subject!=null){
                                        subject.closeWork(curPile);
                                        subject.notifyMsg("5次位置都变化，结束当前工作");
                                    }
                                    // Only the state returns to FINISH here; isBind is left to
                                    // bindProcess.
                                    preStateEnum=ServiceStateEnum.FINISH;
                                    closeCount.set(0);
                                }else {
                                    closeCount.incrementAndGet();
                                    if (subject!=null){
                                        subject.notifyMsg("位置都变化次数:"+closeCount.get());
                                    }
                                }
                            }else {
                                closeCount.set(0);
                                if (subject!=null){
                                    subject.notifyMsg("工作状态 脱钩造成晃动");
                                }
                            }
                        }
                    }else if (currentStateEnum==ServiceStateEnum.WORK){
                        if (!isBind.get()){
                            // Still inside the radius but no process bound: after maxSelectCount+2
                            // such readings the machine returns to GUIDE and queries isHaveWorking
                            // again.
                            if (waitCount.get()>maxSelectCount){
                                if (subject!=null){
                                    subject.isHaveWorking(track);
                                    subject.notifyMsg("等待超过5次，再次请求");
                                }
                                preStateEnum=ServiceStateEnum.GUIDE;
                                waitCount.set(0);
                            }else {
                                waitCount.incrementAndGet();
                                if (subject!=null){
                                    subject.notifyMsg("等待请求次数:"+waitCount.get());
                                }
                            }

                        }else {
                            // Bound and inside the radius is the steady working case, so the wait
                            // count restarts.
                            waitCount.set(0);
                            if (subject!=null){
                                subject.notifyMsg("工作中:"+ curPile.getPileName());
                            }
                        }
                    }else {
                        if (subject!=null){
                            subject.isHaveWorking(track);
                            subject.notifyMsg("搜索桩点:"+ curPile.getPileName());
                        }
                    }
                    break;
            }
        }catch (Exception e){
            // The error is only logged; the caller continues with the next track.
            Log.e(TAG, "reportState:"+e.getMessage());
        }
    }

    /**
     * 处理不满装状态
     */
    private void dealFull(double x,double y ,double h){
        // Piles are created automatically only when both sensors are bound. The tension-only
        // branch below only reports messages, and the encoder-only branch returns at once.
        if (isBindTension&&isBindHoist){
            if (tensionBean==null||encoderBean==null){
                if (subject!=null){
                    subject.notifyMsg("张力计或编码未初始化成功");
                }
                return;
            }
            // Age of each reading; for example a tension reading received 12000 ms ago exceeds
            // MAX_INTERVAL, so nothing is created on this track.
            long intervalTension=System.currentTimeMillis()-tensionBean.recvTime;
            long intervalHoist=System.currentTimeMillis()-encoderBean.recvTime;
            if ((intervalHoist>MAX_INTERVAL)||(intervalTension>MAX_INTERVAL)){
                if (subject!=null){
                    subject.notifyMsg("张力计或编码长时间未返回数据");
                }
                return;
            }
            // A bound process module means work is running, so no new pile is created.
            if (isBind.get()){
                if (subject!=null){
                    subject.notifyMsg("当前正在工作");
                }
                return;
            }
            //未作业时 张力大于空钩值则在当前位置创建桩点并开始作业
            float apogee=ConfigUtil.getInstance().getTensionHeavy();
            // Strictly greater than the heavy-hook value. The pile is created at the mould's
            // current x, y, h and opened at once, with no debounce counter. Until bindProcess sets
            // isBind, each qualifying track creates and opens another pile.
            if (tensionBean.getValue()>apogee){
                if (subject!=null){
                    subject.notifyMsg("当前张力计大于空钩");
                }
                if (subject!=null){
                    PilePointModel model = createPile(x, y, h);
                    subject.notifyMsg("当前点位创建成功");
                    subject.openWork(model);
                }
            }else {
                if (subject!=null){
                    subject.notifyMsg("空钩状态");
                }
                return;
            }
        }else{
            // Tension only: the heavy or empty hook state is reported, but no pile is created and
            // no work is opened.
            if (isBindTension){
                //只有张力计正常的情况
                if (tensionBean==null){
                    if (subject!=null){
                        subject.notifyMsg("张力计未初始化成功");
                    }
                    return;
                }
                if (isBind.get()){
                    if (subject!=null){
                        subject.notifyMsg("当前正在工作");
                    }
                    return;
                }
                float apogee= ConfigUtil.getInstance().getTensionHeavy();
                if (tensionBean.getValue()>apogee){
                    if (subject!=null){
                        subject.notifyMsg("当前张力计大于空钩");
                    }
                }else {
                    if (subject!=null){
                        subject.notifyMsg("空钩状态");
                    }

                }
            }else{
                // Reached when the tension meter is not bound, whether or not the encoder is.
                if (subject!=null){
                    subject.notifyMsg("只有编码正常的情况");
                }
                return;
            }
        }
    }

    /**
     * Ends running work and returns the machine to a clean FINISH state. It is called when the
     * full/non-full mode switches, and the caller then sets currentPile to null. closeWork is
     * given the result of DeepClone.deepClone rather than curPile itself.
     */
    private void stopWork(PilePointModel curPile){
        // 如果正在工作 自动结束
        if (isBind.get()){
            if (curPile!=null){
                if (subject!=null){
                    subject.notifyMsg("当前正在工作的桩点自动结束");
                    subject.closeWork((PilePointModel) DeepClone.deepClone(curPile));
                }
            }else {
                if (subject!=null){
                    subject.notifyMsg("当前正在作业,但没有桩点");
                }
            }

            // Counters and state are reset even when there is no pile, so the next mode starts
            // from scratch.
            openCount.set(0);
            closeCount.set(0);
            waitCount.set(0);
            preStateEnum=ServiceStateEnum.FINISH;
            // isBind is cleared here although the process observer itself stays bound until
            // bindProcess(false).
            isBind.set(false);
        }else {
            if (subject!=null){
                subject.notifyMsg("当前未开始作业,无需结束");
            }
        }
    }

    /**
     * Builds an ad-hoc pile at the given position for full mode. A fresh UUID serves as both the
     * name and the UUID, row and sequence are 0, and the site interval comes from SysOperator.
     */
    private PilePointModel createPile(double x,double y,double h){
        PilePointModel curPile=new PilePointModel();
        String uuid=Tools.generateUUID();
        curPile.setPileName(uuid);
        curPile.setSiteIntervalId(SysOperator.getSiteIntervalId());
        curPile.setRow(0);
        curPile.setSequence(0);
        curPile.setDesignX(x);
        curPile.setDesignY(y);
        // The height is narrowed from double to float to fit the model.
        curPile.setDesignH((float)h);
        curPile.setUUID(uuid);
        return curPile;

    }

    /**
     * 张力计数据内部封装类
     */
    static class TensionBean{
        /**
         * Latest tension value; recvTime holds the System.currentTimeMillis() of its arrival and
         * is used by dealFull for the staleness check.
         */
        private float value;
        private long recvTime;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public long getRecvTime() {
            return recvTime;
        }

        public void setRecvTime(long recvTime) {
            this.recvTime = recvTime;
        }
    }

    /**
     * 编码器数据封装类
     */
    static class EncoderBean{
        /**
         * Latest raw encoder count; recvTime is its arrival time in milliseconds.
         */
        private int value;
        private long recvTime;
        private int base;

        /**
         * The first reading received is passed in as base, so every later lift is measured
         * relative to where the hook was at that moment.
         */
        public EncoderBean(int base) {
            this.base = base;
        }

        public int getBase() {
            return base;
        }

        public void setBase(int base) {
            this.base = base;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public long getRecvTime() {
            return recvTime;
        }

        public void setRecvTime(long recvTime) {
            this.recvTime = recvTime;
        }
    }


    /**
     * 绑定张力计
     */
    @Override
    public void bindTension(boolean isBind) {
        // The tension server is looked up by key; if it is missing, isBindTension stays false and
        // dealFull treats the meter as absent.
        TensionServer tension =(TensionServer) CanBus.Instance().getSsm().get("SSM_TENSION");
        if (tension!=null){
            if (isBind){
                this.isBindTension=true;
                tension.bindSubject(TAG, new TensionObserver() {
                    @Override
                    public void tensionValue(float tension) {
                        // Created lazily, so dealFull reports that the meter is not initialised
                        // until a first value arrives.
                        if (tensionBean==null){
                            tensionBean=new TensionBean();
                        }
                        tensionBean.setValue(tension);
                        tensionBean.setRecvTime(System.currentTimeMillis());
                    }
                });
            }else {
                this.isBindTension=false;
                tension.unBindSubject(TAG);
                // Clearing the bean means that, after a later rebind, stale values are not used
                // before a new reading arrives.
                tensionBean=null;
            }
        }else {
            this.isBindTension=false;
        }
    }

    /**
     * 绑定编码器
     */
    @Override
    public void bindEncoder(boolean isBind) {
        // The encoder server is looked up by key; if it is missing, isBindHoist stays false.
        EncoderServer hoist =(EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER");
        if (hoist!=null){
            if (isBind){
                this.isBindHoist=true;
                hoist.bindSubject(TAG, new EncoderObserver() {
                    @Override
                    public void notifyEncoder(int data) {
                        if (encoderBean==null){
                            // Only the first reading after a bind, or after an unbind and rebind,
                            // sets base.
                            encoderBean=new EncoderBean(data);
                        }
                        encoderBean.setValue(data);
                        encoderBean.setRecvTime(System.currentTimeMillis());
                        // Lift is the signed count difference times the unit, with the sign chosen
                        // by getEncoderCW. For example base=1000, data=1250, CW=0 and unit 0.01
                        // give 2.5, which is above a minHeight of 2, so isUp becomes true.
                        float hoist=(ConfigUtil.getInstance().getEncoderCW()==0?data -encoderBean.getBase():encoderBean.getBase()-data)* ConfigUtil.getInstance().getEncoderUnit();
                        if (hoist>minHeight){
                            isUp=true;
                        }else {
                            isUp=false;
                        }
                    }
                });
            }else {
                this.isBindHoist=false;
                hoist.unBindSubject(TAG);
                // Clearing the bean means the next bind takes a new base from its first reading.
                encoderBean=null;
            }
        }else {
            this.isBindHoist=false;
        }
    }

    /**
     * 设置数据源
     */
    @Override
    public void setDataSource(IDataSource dataSource) {
        // Passing null stores null and registers nothing; the mould callback then ignores every
        // track.
        this.dataSource = dataSource;
        if (this.dataSource !=null){
            this.dataSource.setSelectPileChange(new ISelectPileChange() {
                @Override
                public void changeSelected(PilePointModel pilePointModel) {
                    // Only the selected pile is kept; the state machine uses it from the next
                    // mould track onward.
                    currentPile=pilePointModel;
                }
            });
        }
    }


    /**
     * 绑定作业模块
     */
    @Override
    public void bindObserver(String tag, StrategyObserve observe) {
        // Observers are keyed by tag through StrategySubject.
        if (subject!=null){
            subject.addObserver(tag,observe);
        }
    }

    /**
     * 解绑作业模块
     */
    @Override
    public void unBindObserver(String tag) {
        // Removes the observer registered under the same tag.
        if (subject!=null){
            subject.removeObserver(tag);
        }
    }

    /**
     * 重置参数
     */
    @Override
    public void resetParam() {
        // Takes a snapshot of the configuration. Because isFull is also reloaded here, a mode
        // change picked up at this point is not seen as a switch by the mould callback, and
        // stopWork does not run for it.
        isFull= SysOperator.isFull;
        maxStartCount= ConfigUtil.getInstance().getWorkStartTime();
        maxStopCount=ConfigUtil.getInstance().getWorkStopTime();
        maxSelectCount=ConfigUtil.getInstance().getWorkSelectTime();
        minDis=ConfigUtil.getInstance().getWorkMinDis();
        minHeight=ConfigUtil.getInstance().getEncoderMinHeight();
    }

    /**
     * 绑定导杆
     */
    @Override
    public void bindMould(boolean isBind) {
        // If there is no mould node or no mould component, nothing is bound and nothing is
        // reported.
        MouldNode mouldNode=CanBus.Instance().getMould();
        if (mouldNode!=null){
            IMouldComponent mould = mouldNode.getMould();
            if (mould!=null){
                if (isBind){
                    mould.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            // Tracks are ignored until both a data source and a subject exist.
                            if (dataSource==null||subject==null){
                                return;
                            }
                            // Only RTK-fixed tracks are used; any other fix quality is dropped
                            // without touching the counters or the state.
                            if (track.getGpsQualityInd1()==GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()){
                                // In manual mode no state machine runs; observers are only asked
                                // whether work is in progress.
                                if (SysOperator.isAuto){
                                    double x=track.getMouldX();
                                    double y=track.getMouldY();
                                    double z=track.getMouldH();
                                    boolean currentState=SysOperator.isFull;
                                    // The track that detects a switch is used only to end work;
                                    // the next track is handled in the new mode.
                                    if (currentState!=isFull){
                                        //满装与不满装切换 结束当前作业
                                        stopWork(currentPile);
                                        //还需要设定当前点为空
                                        currentPile=null;
                                        //更新状态
                                        isFull=currentState;
                                    }else {
                                        if (isFull){
                                            dealFull(x,y,z);
                                        }else {
                                            dealCommon(track, currentPile);
                                        }
                                    }
                                }else {
                                    //查询当前状态
                                    subject.isHaveWorking(track);
                                }
                            }
                        }
                    });
                }else {
                    // Unbinding the mould stops all state-machine input; the counters and state
                    // keep their values.
                    mould.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * 订阅成孔模块
     */
    @Override
    public void bindProcess(boolean isBindProcess) {
        // If there is no process node or component, isBind is left unchanged.
        ProcessNode process=CanBus.Instance().getProcess();
        if (process!=null){
            ProcessComponent comp = process.getProcessComponent();
            if (comp!=null){
                if (isBindProcess){
                    comp.bindProcessTrackObserver(TAG, new ProcessTrackObserver() {
                        @Override
                        public void displayProcess(float drillHeight, float currentH, int isUp) {
                            if (subject!=null){
                                // Drill display data is passed straight to the observers.
                                subject.display(drillHeight, currentH, isUp);
                            }
                        }

                        @Override
                        public void clearDisplay() {
                            //将数据清空
                            if (subject!=null){
                                // Passed to the observers so they clear their display.
                                subject.clearDisplay();
                            }

                        }

                        @Override
                        public void ownerTrackNotify(PilingProcessModel data) {
                            if (subject!=null){
                                // Per-pile progress from the process model is forwarded field by
                                // field.
                                subject.working(data.getPileName(),data.getHammerCount(),
                                        data.getDrillingHeight(),data.getPenetration(),data.getTampingEnergy());
                            }
                        }
                    });
                }else {
                    comp.unBindProcessTrackObserver(TAG);
                }
                // isBind mirrors the argument whenever the component exists, which is the only
                // place, besides stopWork, where the "working" flag changes.
                isBind.set(isBindProcess);
            }
        }
    }


    /**
     * 内部类 作业流程状态
     */
    enum ServiceStateEnum{
        /**
         * FINISH means no active work, GUIDE means moving toward a pile outside the radius, and
         * WORK means inside the radius with work opened.
         */
        FINISH,
        GUIDE,
        WORK,
    }
}
