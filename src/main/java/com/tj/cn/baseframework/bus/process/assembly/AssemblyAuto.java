/*
 * Turns hammer-rope tension and winch encoder readings into counted hammer blows, and publishes
 * one PilingProcessModel per blow to the bound ProcessTrackObservers. The sensor callbacks
 * registered by bindSsmComponent and bindMouldComponent only store the latest values: tension, its
 * classified state, the raw encoder count and the position. A fixed-rate task, started by the
 * constructor, runs tensionChanged once a second using those stored values. tensionChanged first
 * takes an encoder zero (datum), then converts encoder travel into drop height, re-zeroes when the
 * hammer is lifted near the ground, and reports a blow on the following drop or empty-hook state.
 * After each report a fresh datum is required, and stop cancels the polling.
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
import com.tj.cn.commonutils.utils.Tools;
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

public class AssemblyAuto implements IAssembly{
    private final static String TAG = "AssemblyAuto";
    private boolean isFirst = true;
	private AtomicBoolean isChangePile = new AtomicBoolean(false);
	/**
	 * Latest return code of judgeStateRegion (1 to 4); stays -1 until the first tension sample
	 * arrives.
	 */
	private AtomicInteger tensionState = new AtomicInteger(-1);
	private int preState = 0;
	private PointCpb vector = null;
	/**
	 * Counts polling ticks spent in state 3 while waiting for a repeat datum; compared with
	 * emptyTime.
	 */
	private AtomicInteger count3 = new AtomicInteger(0);
	private TensionEncodeQueue tensionEncodeQueue = new TensionEncodeQueue(100);
	//编码器偏移量
	private int encode = 0;
	//编码器回传数据
	private int data;
	//当前已下沉长度(有个编码器换算过来的)
	private float drillDepth;
	//当前记录锤击的最大落距
	private float maxDrillDepth = 0;
	//上一次记录桩点的落距(用于计算当前桩点的落距)
	private float lastDrillDepth;
	//最新张力
	private float tension;

	private float offset = 0;
	//桩位编号
	private String pileNo;
	//桩位唯一标识
	private String uuid;
	//桩位设计坐标
	private double designX;
	private double designY;
	//桩位实际坐标
	private double infactX;
	private double infactY;
	//夯击次数
	private int number = 0;
	//桩点施工是否准备将数据上报
	private boolean isReady = false;
	//桩点本阶段(落锤--提锤--落锤)是否计入
	private boolean isCount = false;
	//施工桩点施工夯击次数(针对某一点)
	private AtomicInteger orderNum ;

	private boolean isCw;
	private float minHeight = 3;
	private float unit;
	//空卷恒张力放绳锤重补偿系数
	private float emptyScale;
	//重卷恒张力放绳锤重补偿系数
	private float heavyScale;
	//获取零位恒张力时间
	private float emptyTime;
	//顶峰值恒张力
	private float apogee;
	//底谷值恒张力
	private float perigee;

    //当前经纬度
    private double	Lat;
    //当前经纬度
    private double	Lng;
    //高度
    private double	Elevation;
    private double currentX;
    private double currentY;
    private double currentH;
    //卫星数
    private int satelliteNumb;
    private int gpsQuality;

	private int pileType;
	private int gfType;
    private int zoneType;
	//计时控制执行线程
    private Thread decisionThread = new Thread() {
        public void run() {
			ExecutorService executors = Executors.newSingleThreadExecutor();
			Future<Boolean> future = executors.submit(new Caller());
			executors.shutdown();
			try {
				future.get(2000, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				executors.shutdownNow();
			}
        }
    };
    private class Caller implements Callable<Boolean> {
    	public Caller(){}
		@Override
		public Boolean call() throws Exception {
			// Reads the newest classified state and tension at call time, so samples arriving
			// between ticks are folded into the latest value.
			AssemblyAuto.this.tensionChanged(AssemblyAuto.this.tensionState.get(),AssemblyAuto.this.tension);
			return true;
		}
    }

	private ProcessTrackSubject subject = new ProcessTrackSubject();

	private OffsetSimulate offsetSimulate;

    /**
     * hammerCount, displacment and or seed the blow counter, the previous drop depth and the order
     * number, so a pile can resume where it left off. getParams runs before polling starts, so the
     * first tick already sees the configured thresholds.
     */
    public AssemblyAuto(int zoneType, int gfType, PilePointModel pile, int hammerCount, float displacment, int or, int pileType) {
		this.pileNo = pile.getPileName();
		this.uuid = pile.getUUID();
        this.zoneType = zoneType;
        this.gfType = gfType;
		this.pileType = pileType;
		//设计坐标
		this.designX = pile.getDesignX();
		this.designY = pile.getDesignY();
		//实际坐标
		this.infactX = pile.getInfactX();
		this.infactY = pile.getInfactY();
		this.orderNum = new AtomicInteger(or);
		this.lastDrillDepth = displacment;
        this.number = hammerCount;
		getParams();
		mPollCounter = new AtomicBoolean(true);
		executor = Executors.newScheduledThreadPool(1);
        polling(decisionThread, 0, 1000);
	}

    /**
     * Heavy (lifting) threshold scaled by its compensation factor; for example apogee 20 with
     * heavyScale 1.1 gives 22.
     */
    private float getApogee() {
        return (apogee  * heavyScale);
    }

    private float getPerigee() {
        return (perigee  * emptyScale);
    }

    private AtomicBoolean mPollCounter;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    private ScheduledFuture<?> getFuture(){
        return future;
    }
    private void setFuture(ScheduledFuture<?> future){
        this.future = future;
    }

    /**
     * Schedules r only while mPollCounter is true, then clears it, so repeated calls cannot stack
     * a second fixed-rate task.
     */
    public boolean polling(Runnable r, int delay, int period) {
        boolean result = false;
        if(mPollCounter.get()){
            ScheduledFuture<?> future = executor.scheduleAtFixedRate(r, delay, period, TimeUnit.MILLISECONDS);
            mPollCounter.set(false);
            setFuture(future);
            result = true;
        }
        return result;
    }

    /**
     * Returns false when nothing was ever scheduled. After a successful cancel, mPollCounter is
     * set true again so polling may be called once more.
     */
    public boolean cancelPoll() {
        boolean result = true;
        ScheduledFuture<?> future = getFuture();
        if(future != null) {
            boolean cancelled = future.cancel(true);
            mPollCounter.set(cancelled);
        }
        else {
            result = false;
        }
        return result;
    }

	/**
	 * Reads all thresholds once; later config changes are not picked up by this instance. When the
	 * project option is on, blow penetration comes from OffsetSimulate instead of the measured
	 * queue.
	 */
	private void getParams() {
		isCw = ConfigUtil.getInstance().getEncoderCW() == 0;
		minHeight =  ConfigUtil.getInstance().getEncoderMinHeight();
		unit = ConfigUtil.getInstance().getEncoderUnit();
		//空卷恒张力放绳锤重补偿系数
		emptyScale = ConfigUtil.getInstance().getTensionEmptyScale();
		//重卷恒张力放绳锤重补偿系数
		heavyScale = ConfigUtil.getInstance().getTensionHeavyScale();
		//获取零位恒张力时间
		emptyTime = ConfigUtil.getInstance().getTensionEmptyTimes();
		//顶峰值恒张力
		apogee = ConfigUtil.getInstance().getTensionHeavy();
		//底谷值恒张力
		perigee = ConfigUtil.getInstance().getTensionEmpty();

        boolean isOpen = ConfigUtil.getInstance().getIsOpenProject();
        if(isOpen) {
            float first = ConfigUtil.getInstance().getProjectFirstOffset();
            int maxRandom = ConfigUtil.getInstance().getProjectMaxRandom();
            int avgRandom= ConfigUtil.getInstance().getProjectAvgRandom();
            offsetSimulate = new OffsetSimulate(0.8f,10,first,maxRandom,avgRandom);
        }
	}

    @Override
    public void bindProcessTrackObserver(String key, ProcessTrackObserver observer) {
        if(subject != null) {
            subject.addObserver(key,observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String key) {
        if(subject != null) {
            subject.removeObserver(key);
        }
    }

    @Override
    public void bindSsmComponent(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if(ssmNode != null) {
            TensionServer tensionServer = (TensionServer)ssmNode.get("SSM_TENSION");
            if(tensionServer != null) {
                if(isBind) {
                    // Classification happens on every tension sample, because judgeStateRegion
                    // also updates tension, preState and vector; the polling tick only reads the
                    // result.
                    tensionServer.bindSubject(TAG, new TensionObserver() {
                        @Override
                        public void tensionValue(float temp) {
                            int state = judgeStateRegion(temp);
                            tensionState.set(state);
                        }
                    });
                } else {
                    tensionServer.unBindSubject(TAG);
                }
            }
            EncoderServer encoderServer = (EncoderServer)ssmNode.get("SSM_ENCODER");
            if(encoderServer != null) {
                if(isBind) {
                    encoderServer.bindSubject(TAG,new EncoderObserver() {
                        @Override
                        public void notifyEncoder(int encoder) {
                            // Stores the raw count; tensionChanged treats 0 as "no encoder data
                            // yet".
                            data = encoder;
                        }
                    });
                } else {
                    encoderServer.unBindSubject(TAG);
                }
            }
        }
    }

    @Override
    public void bindMouldComponent(boolean isBind) {
        MouldNode node = CanBus.Instance().getMould();
        if(node != null){
            IMouldComponent component = node.getMould();
            if(component != null) {
                if(isBind) {
                    component.bindSubject(TAG, new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            // Exceptions are caught per update, so one bad track leaves Lat, Lng
                            // and Elevation at their previous values and later updates still
                            // arrive.
                            try {
                                currentX = track.getMouldX();
                                currentY = track.getMouldY();
                                currentH = track.getMouldH();
                                satelliteNumb = track.getSatelliteNumb();
                                gpsQuality = track.getGpsQualityInd1();

                                //计算经纬度
                                double[] BLH = Convertor.xyhtoBLH(currentX, currentY, currentH);
                                Lat = BLH[0];
                                Lng = BLH[1];
                                Elevation = BLH[2];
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
	 * Raw regions: 1 below the scaled empty threshold, 0 above the scaled heavy threshold, -1 in
	 * between. vector accumulates rising transitions. Example: -1 to 0 adds (-1,0), then 0 to 1
	 * adds (0,1), giving (-1,1), which marks a hammer release and is reset to (0,0). Any falling
	 * transition sets isMove only when it leaves state 0. Return priority is release 1, move 4,
	 * above-heavy 2, otherwise 3.
	 */
	private int judgeStateRegion(float temp) {
		int result = 0;
		boolean isUp = false;
		boolean isDown = false;
		boolean isMove = false;
		tension = temp;
		//恒张力状态
        if (temp < getPerigee()) {
            result = 1;
        } else if (temp > getApogee()) {
            result = 0;
            isUp = true;
        } else {
            result = -1;
        }
		Log.e(TAG,"当前状态:" + (result == 0 ? "提锤" : result == 1 ? "落锤" : "空勾" ) + " T:" + temp);
		// The first sample seeds vector: (-1,0) if it starts lifted, so a direct drop to 1 still
		// completes (-1,1).
		if(vector == null) {
			if(result !=0) {
				vector = new PointCpb(0,0);
			} else {
				vector = new PointCpb(-1,0);
			}
			preState = result;
		}
		if(result != preState) {
			// Only rising transitions reach judgeVector, namely -1 to 0, -1 to 1 and 0 to 1.
			if(result - preState > 0) {
				PointCpb tmpCpb = judgeVector(preState,result);
				// A step equal to the current vector is ignored, which keeps a repeated step from
				// being added twice.
				if(vector.x != tmpCpb.x || vector.y != tmpCpb.y ) {
					vector.x += tmpCpb.x;
					vector.y += tmpCpb.y;
					if (vector.x == -1.0 && vector.y == 1.0) {
						Log.e(TAG,"当前状态:放锤" );
						vector.x = 0.0;
						vector.y = 0.0;
						isDown = true;
					} else if(result == 1) {
						vector.x = 0.0;
						vector.y = 0.0;
					}
				}
			} else {
				isMove = preState == 0;
				Log.e(TAG,"当前状态:" + (isMove ? "移动稳锤" : "脱钩放绳"));
            }
			preState = result;
		}
		return isDown ? 1 : isMove ? 4 :isUp ? 2 : 3;
		
	}
	
	/**
	 * Maps a (previous, next) raw-state pair to a unit step; pairs not listed yield (0,0).
	 */
	private PointCpb judgeVector(int pre,int post) {
		PointCpb cpb = new PointCpb(0.0d,0.0d);
		if(pre == 0) {
			if(post == 1) {
				cpb.x = 0;
				cpb.y = 1;
			} else if (post == -1) {
				cpb.x = 1;
				cpb.y = 0;
			}
		} else if(pre == 1) {
			if(post == 0) {
				cpb.x = 0;
				cpb.y = -1;
			}
		} else if(pre == -1) {
			if(post == 0) {
				cpb.x = -1;
				cpb.y = 0;
			} else if(post == 1) {
				cpb.x = 0;
				cpb.y = 1;
			}
		}
		return cpb;
		
		
	}

	/**
	 * state is the judgeStateRegion code (1 to 4), not the raw region. Until isReady, each tick
	 * only looks for a datum. Afterwards it computes drillDepth, re-zeroes on a lift near the
	 * ground, and reports on a release or a neutral state.
	 */
	private void tensionChanged(int state,float tension) {
		//编码器尚无数据时不处理
		if (data == 0) {
			return;
		}
		LogToFile.d(TAG,"State:" + state + " T:" + tension);
		if(!isReady) {
			boolean isGetDatum = false;//取到零位恒张力后，isgetDatum = true
			// On first use, the first tick at or above the heavy threshold becomes the zero. Later
			// datums need emptyTime ticks in state 3 first.
			if (isFirst) {
				//首次达到顶点恒张力即取零位
				if (tension >= getApogee()) {
					isGetDatum = true;
					isFirst = false;
				}
			} else {
				if (state == 3) {
					//处在空勾
					count3.incrementAndGet();
				}
				if (tension >= getApogee()) {
					//重卷顶点恒张力达到,判断恒张力顶点时间
					if (count3.get() >= emptyTime) {
						isGetDatum = true;
						count3.set(0);
					}
				}
			}
			if (isGetDatum) {
				encode = data;
				LogToFile.e(TAG,"获取到当前编码初始:" + encode);
				isReady = true;
			}
		} else {
			// isCw is true when the configured direction is 0. Example: unit 0.01, data 1500,
			// encode 1000 gives drillDepth 5.0.
			int off = 0;
			if(isCw) {
				off = data - encode;
			} else {
				off = encode - data;
			}
			drillDepth = unit * off;
			if (subject != null) {
				subject.displayProcess(drillDepth, 0.0f);
			}
			switch (state) {
				case 1:
				//放锤状态
				if (drillDepth > minHeight && isCount) {
					reportPiling();
				}
				break;
				case 2:
				//提锤状态
				//如果当前下沉深度小于最小落锤高度,认为已经触地
				if (drillDepth <= minHeight) {
					// isCount guards the reset so that a hammer held low across several ticks
					// re-zeroes only once per blow.
					if (!isCount) {//只重置一次
						encode = data;
						isCount = true;
						drillDepth = 0;
						maxDrillDepth = 0;
						//向列表请求偏移量
						offset = getOffset(number);
						LogToFile.d(TAG,"第" + number + "锤夯沉量:" + offset);
					}
				} else {//如果下沉深度大于最小落锤高度,则该次落锤高度判断可以判断本次落锤是否计数
					//===========准备计算成桩点位的距离
					if (infactX == 0 || infactY == 0) {
						infactX = currentX;
						infactY = currentY;
					}
					double dltaX = infactX - currentX;
					double dltaY = infactY - currentY;
					double distance = Math.sqrt(Math.pow(dltaX, 2) + Math.pow(dltaY, 2));
					float minDis = ConfigUtil.getInstance().getWorkMinDis();//提锤时,计算与之前锤点的距离
					boolean isReverse = false;
					// Moving farther than the configured minimum distance starts a new pile. It
					// gets a new uuid, the counters are reset and the depth history is cleared, so
					// the next blow's penetration starts fresh.
					if (distance > minDis) {
						//大于最小距离,认为不是一个桩位的点
						isReverse = true;
						//清空上轮采集的数据
						uuid = Tools.generateUUID();
						orderNum.set(0);
						number = 0;
						lastDrillDepth = 0;
						tensionEncodeQueue.clear();
						isChangePile.set(true);
					}
					infactX = currentX;
					infactY = currentY;
					LogToFile.d(TAG,"距离上次锤击点位距离" + distance + " 是否换点:" + isReverse);
				}
				break;
			case 3:
				Log.d(TAG,"状态3 D:" + drillDepth + " T:" + tension);
				//空绳状态
				if (isCount && drillDepth > minHeight) {
					reportPiling();
				}
				break;
			}
		}
	}

	/**
	 * Called only when isCount is set and drillDepth exceeds minHeight. Clearing isCount and
	 * isReady at the end means the next blow needs a new datum and a new touchdown reset.
	 */
	private void reportPiling() {
		try {
			number++;
			LogToFile.e(TAG,"第" + number + "次最大落距1:" + drillDepth);
			float pileDepth = 0;
			// With no previous depth, the first blow's pileDepth is 0.
			if (lastDrillDepth == 0) {
				lastDrillDepth = drillDepth;
			}
			pileDepth = drillDepth - lastDrillDepth;

			tensionEncodeQueue.EnQueue(new TensionWithEncode(tension,pileDepth));
			lastDrillDepth = drillDepth;
			//判断最大推送落距
			maxDrillDepth = drillDepth > maxDrillDepth ? drillDepth : maxDrillDepth;
			if (subject != null) {
				float weight = ConfigUtil.getInstance().getHammerWeight();
				long timestamp = NTP.currentTimeMillis();
				// Energy is weight × 9.8 × maximum drop; for example weight 10 and drop 8 gives
				// 784.
				float tampingEnergy = (float) (weight * 9.8 * maxDrillDepth);
				//生成本次夯击的过程模型
				PilingProcessModel model = getPilingProcess(uuid, pileNo, orderNum.incrementAndGet(),
						weight, timestamp, maxDrillDepth,
						number, offset, tampingEnergy, infactX, infactY, Elevation, Lat, Lng,Elevation,0f,0f,pileType,gfType,zoneType);

				subject.processTrack(model);
			}
			isCount = false;
			isReady = false;

			if(isChangePile.get()) {
				isChangePile.set(false);
			}
		} catch (Exception ex) {
			Log.e(TAG,"reportPiling:" + ex.getMessage());
		}
	}

	/**
	 * Copies the arguments into a new model and adds machine, terminal and GPS data. The hammer
	 * weight is set again from config after the argument.
	 */
	private PilingProcessModel getPilingProcess(String key,String name, int order, float weight,
													 long time, float sinkDepth, int hammerCount, float penetration,
													 float energy,
													 double x, double y, double h,
													 double lat, double lng, double altitude,
													 float deltaX, float deltaY,int pileType,int gfType,int zoneType) {
		PilingProcessModel model = new PilingProcessModel();
		model.setUUID(key);
		model.setPileName(name);
		model.setOrderNumber(order);
		model.setHammerWeight(weight);
		model.setTimetemp(time);
		model.setDrillingHeight(sinkDepth);
		model.setHammerCount(hammerCount);
		model.setPenetration(penetration);
		model.setTampingEnergy(energy);
		model.setCurrentX(x);
		model.setCurrentY(y);
		model.setCurrentH((float)h);
		model.setLat(lat);
		model.setLng(lng);
		model.setElevation((float)altitude);
		model.setOffsetX(deltaX);
		model.setOffsetY(deltaY);
		model.setPileType(pileType);
		model.setZoneType(zoneType);
		model.setGfType(gfType);

		model.setMachineId(SysOperator.getMachineId());
		model.setHammerInfoId(SysOperator.getTerminalId());
		model.setHammerWeight(ConfigUtil.getInstance().getHammerWeight());

        model.setGpsNumber(satelliteNumb);
        model.setGpsQuality(gpsQuality);
		return model;
	}

	/**
	 * The simulator is asked for blow number + 1, the blow about to be struck; otherwise the value
	 * comes from the recorded tension/depth queue.
	 */
	private float getOffset(int number) {
		float result;

		if (offsetSimulate != null) {
			result = offsetSimulate.getTamping(number + 1);
		} else
		{
			result = tensionEncodeQueue.getOffset();
		}

		return result;
	}

	@Override
	public void resetReady() {
        isReady = false;
    }

	@Override
	public void stop(){
		cancelPoll();
		if(executor != null) {
			executor.shutdown();
		}
	}
}
