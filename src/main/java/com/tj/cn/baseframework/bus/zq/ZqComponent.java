/*
 * Turns each piling-process track notification into a ReqZqQhDataBean, buffers it in a bounded
 * queue, and has one pool thread take the beans off and hand them to the rate server's realUpload.
 * The observer is added and removed under the key "SW_COMPONENT". start and stop begin and end the
 * Dispatch loop. The observer's thread and the pool thread share dataQueue and isRunning. Beans
 * queued while the observer is bound but the loop is not started wait in the queue for start.
 */
package com.tj.cn.baseframework.bus.zq;

import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bean.ReqZqQhDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.rate.RateServer;
import com.tj.cn.baseframework.po.PilingProcessModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ZqComponent {
    private static final String TAG = "ZqComponent";

    /**
     * Capacity of dataQueue; with 100 beans waiting, put blocks the observer until Dispatch takes
     * one.
     */
    private static final int QUEUE_MAX = 100;


    /**
     * Set by start and stop on the caller's thread and read by Dispatch on the pool thread;
     * volatile lets the loop see the change to false.
     */
    private volatile boolean isRunning;

    private LinkedBlockingQueue<ReqZqQhDataBean> dataQueue;
    /**
     * A single worker thread, which runs each submitted Dispatch in turn.
     */
    private ExecutorService pools;


    public ZqComponent() {
        this.isRunning = false;
        dataQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
        pools = Executors.newFixedThreadPool(1);
    }

    /**
     * With no process node or process component it returns without binding; ZqNode calls it again
     * once the process component registers.
     */
    public void bindProcessSource() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            ProcessComponent processComponent = processNode.getProcessComponent();
            if (processComponent != null) {
                processComponent.bindProcessTrackObserver("SW_COMPONENT", new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel pilingProcessModel) {
                        try {
                            // Read on each notification, so a changed SN applies from the next
                            // point on.
                            String zqDeviceSn = ConfigUtil.getInstance().getZqDeviceSn();
                            // Only queue data when a device SN is configured
                            if (!TextUtils.isEmpty(zqDeviceSn)) {
                                ReqZqQhDataBean zqDataBean = new ReqZqQhDataBean();
                                int productId = ConfigUtil.getInstance().getRateProductId();
                                zqDataBean.setProjectid(productId);
                                zqDataBean.setGf("03");
                                zqDataBean.setTimestamp(pilingProcessModel.getTimetemp());
                                zqDataBean.setVehicleID(zqDeviceSn);
                                zqDataBean.setLatitude(pilingProcessModel.getLat());
                                zqDataBean.setLongitude(pilingProcessModel.getLng());
                                zqDataBean.setElevation(pilingProcessModel.getElevation());
                                zqDataBean.setCpLength(pilingProcessModel.getDrillingHeight());
                                zqDataBean.setDpLength(pilingProcessModel.getHammerCount());
                                zqDataBean.setUuid(pilingProcessModel.getUUID());
                                zqDataBean.setZoneType(pilingProcessModel.getGfType());
                                // If the wait here is interrupted, the catch below logs it and
                                // this bean is lost.
                                dataQueue.put(zqDataBean);
                            }
                        } catch (Exception ex) {
                            // Any exception while building or queuing the bean is logged and only
                            // this bean is skipped; nothing is thrown back to the
                            // ProcessComponent.
                            Log.e(TAG, "bindProcessSource:" + ex.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes the observer by the same key that bindProcessSource used; with no process node or
     * component it does nothing.
     */
    public void unBindProcessSource() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            ProcessComponent processComponent = processNode.getProcessComponent();
            if (processComponent != null) {
                processComponent.unBindProcessTrackObserver("SW_COMPONENT");
            }
        }
    }

    /**
     * Each call submits another Dispatch; with one pool thread, an extra one waits behind the
     * running loop. After stop() a new pool takes the Dispatch, since a shut-down one refuses it.
     */
    public void start() {
        this.isRunning = true;
        if (pools.isShutdown()) {
            pools = Executors.newFixedThreadPool(1);
        }
        Dispatch dispatch = new Dispatch();
        pools.submit(dispatch);
    }

    public void stop() {
        this.isRunning = false;
        // The running Dispatch ends by itself once it reads isRunning false; beans still in the
        // queue are not sent.
        pools.shutdown();
    }

    class Dispatch extends Thread {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    // The 10 ms timeout bounds how long the loop goes without rechecking isRunning.
                    ReqZqQhDataBean reqZqQhDataBean = dataQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (reqZqQhDataBean != null) {
                        // Looked up again for each bean; if no "SSM_RATE" service is present, the
                        // bean just polled is dropped, not put back.
                        RateServer rateServer = (RateServer) CanBus.Instance().getSsm().get("SSM_RATE");
                        if (rateServer != null) {
                            rateServer.realUpload(reqZqQhDataBean);
                        }
                    }
                } catch (Exception ex) {
                    // A failed upload loses that bean only, and the loop goes on.
                    Log.e(TAG, "Dispatch:" + ex.getMessage());
                }
            }
        }
    }
}
