package com.tj.cn.baseframework.bus.swiot;

import android.util.Log;

import com.tj.cn.baseframework.bean.ReqSwQhDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.po.PilingProcessModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Turns piling-process records into ReqSwQhDataBean frames and publishes them from one
 * background worker through the "SSM_SWIOT" server.
 */
public class SwIotComponent {
    private static final String TAG = "SwIotComponent";

    /**
     * Observer tag on the process component. It must differ from ZqComponent's "SW_COMPONENT",
     * because the subject keeps one observer per tag.
     */
    private static final String OBSERVER_TAG = "SWIOT_COMPONENT";

    /**
     * Capacity of the pending queue; producers wait for space once it is full.
     */
    private static final int QUEUE_MAX = 100;

    private volatile boolean isRunning;

    private LinkedBlockingQueue<ReqSwQhDataBean> dataQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    /**
     * Created by start(), so the worker can be started again after stop().
     */
    private ExecutorService pools;

    /**
     * Does nothing while the process node or its component is absent; the node calls it again
     * when PROCESS_COMPONENT registers.
     */
    public void bindProcessSource() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            ProcessComponent processComponent = processNode.getProcessComponent();
            if (processComponent != null) {
                processComponent.bindProcessTrackObserver(OBSERVER_TAG, new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel pilingProcessModel) {
                        try {
                            ReqSwQhDataBean bean = new ReqSwQhDataBean();
                            // 类型取工法类型
                            bean.setType(pilingProcessModel.getGfType());
                            bean.setLat(pilingProcessModel.getLat());
                            bean.setLng(pilingProcessModel.getLng());
                            bean.setElevation(pilingProcessModel.getElevation());
                            bean.setDisplayment(pilingProcessModel.getDrillingHeight());
                            bean.setTime(pilingProcessModel.getTimetemp());
                            bean.setGpsQuality(pilingProcessModel.getGpsQuality());
                            bean.setGpsNumber(pilingProcessModel.getGpsNumber());
                            bean.setOffsetZ(pilingProcessModel.getPenetration());
                            dataQueue.put(bean);
                        } catch (Exception ex) {
                            Log.e(TAG, "bindProcessSource:" + ex.getMessage());
                        }
                    }
                });
            }
        }
    }

    public void unBindProcessSource() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            ProcessComponent processComponent = processNode.getProcessComponent();
            if (processComponent != null) {
                processComponent.unBindProcessTrackObserver(OBSERVER_TAG);
            }
        }
    }

    public void start() {
        if (pools == null) {
            this.isRunning = true;
            pools = Executors.newSingleThreadExecutor();
            pools.submit(new Dispatch());
        }
    }

    /**
     * Records still queued stay there and go out after the next start().
     */
    public void stop() {
        this.isRunning = false;
        if (pools != null) {
            pools.shutdown();
            pools = null;
        }
    }

    class Dispatch implements Runnable {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    ReqSwQhDataBean bean = dataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (bean != null) {
                        // Without a registered SSM_SWIOT server the record is dropped.
                        SsmNode ssmNode = CanBus.Instance().getSsm();
                        SwIotServer swIotServer = ssmNode == null ? null : (SwIotServer) ssmNode.get("SSM_SWIOT");
                        if (swIotServer != null) {
                            swIotServer.uploadData(bean);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Dispatch:" + ex.getMessage());
                }
            }
        }
    }
}
