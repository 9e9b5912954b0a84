/*
 * Connects the bus's process component to local storage and to the project platform.
 * bindProcessSource registers an observer on the process component, and that observer writes each
 * blow record it receives into the PilingProcessModel table. unBindProcessSource removes the
 * observer by the same tag. uploadResult builds a result bean from a pile's report and pile data
 * and posts it as JSON through the SSM_UPLOAD service, but only when that service is registered.
 */
package com.tj.cn.baseframework.bus.iot;

import android.content.ContentValues;
import android.util.Log;

import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.process.ProcessComponent;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.utils.TimeConvert;

/**
 * 物联网构件：
 * 1.保存流程中心的每条锤击记录，供 ProcessComponent.getReport 统计
 * 2.通过项目平台（SSM_UPLOAD）上传桩成果
 */
public class IotComponent {
    private static final String TAG = "IotComponent";

    /**
     * Observer tag on the process component; one observer per tag.
     */
    private static final String OBSERVER_TAG = "IOT_COMPONENT";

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
                        saveProcess(pilingProcessModel);
                    }
                });
            }
        }
    }

    /**
     * Mirrors bindProcessSource: it removes the observer under OBSERVER_TAG and does nothing if
     * the node or the component is missing.
     */
    public void unBindProcessSource() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            ProcessComponent processComponent = processNode.getProcessComponent();
            if (processComponent != null) {
                processComponent.unBindProcessTrackObserver(OBSERVER_TAG);
            }
        }
    }

    /**
     * 保存一条锤击记录；写在通知线程上，返回时记录已入库。
     * Id is not among the values, so REPLACE always adds a new row.
     */
    private void saveProcess(final PilingProcessModel model) {
        // Failures are logged and not rethrown, so a blow that cannot be saved does not raise an
        // error in the thread that notifies.
        try {
            PilingProcessDao dao = new PilingProcessDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder("PilingProcessModel").build();
            dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int index) {
                    // The index is ignored: each call returns the values of the single model this
                    // callback captured.
                    return model.getContentValues();
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "saveProcess:" + ex.getMessage());
        }
    }

    /**
     * 上传一根桩的成果（JSON），路径取自设置；未注册项目平台服务时只记录日志
     *
     * @param report   桩报表
     * @param pile     桩数据
     * @param callback 上传结果回调，可为 null
     */
    public void uploadResult(ReportModel report, PilePointModel pile, HttpCallback callback) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        // The cast throws ClassCastException if SSM_UPLOAD holds another kind of service.
        UploadServer uploadServer = ssmNode == null ? null : (UploadServer) ssmNode.get("SSM_UPLOAD");
        // Both a missing node and a missing service end here, and the callback is then never
        // called; pile must not be null, because its name is read for the log.
        if (uploadServer == null) {
            Log.w(TAG, "uploadResult:未注册项目平台服务，桩 " + pile.getPileName() + " 的成果未上传");
            return;
        }
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.POST_JSON);
        // The URL is read from the settings on every upload, so a changed setting applies to the
        // next call.
        wrapper.setUrl(ConfigUtil.getInstance().getUploadResultUrl());
        wrapper.setBody(toResult(report, pile));
        // The callback is passed on unchanged and may be null.
        uploadServer.request(wrapper, callback);
    }

    /**
     * Copies report and pile fields one to one into the bean, formatting the two times; only the
     * offsets are computed.
     */
    private ReqResultDataBean toResult(ReportModel report, PilePointModel pile) {
        ReqResultDataBean bean = new ReqResultDataBean();
        bean.setUuid(pile.getUUID());
        // Piles are loaded per pile area under SiteIntervalId.
        bean.setPileAreaId(pile.getSiteIntervalId());
        bean.setPileName(pile.getPileName());
        bean.setPileDiameter(report.getPileDiameter());
        bean.setSinksTime(TimeConvert.getDateToString(report.getSinksTime()));
        bean.setSinkeTime(TimeConvert.getDateToString(report.getSinkeTime()));
        // SinksTime and SinkeTime become date strings, while SinkaTime is passed on as the report
        // holds it.
        bean.setSinkaTime(report.getSinkaTime());
        // 夯沉量取最后两击平均值，沉管深度取累计夯沉量
        bean.setTampingSettlement(report.getAvgPenetration());
        bean.setDepth(report.getDrillDepth());
        bean.setFallDistance(report.getDisplacement());
        bean.setTampingEnergy(report.getTampingEnergy());
        bean.setRammerWeight(report.getHammerWeight());
        bean.setProcessCount(report.getProcessCount());
        bean.setRow(report.getRow());
        bean.setSequence(report.getSequence());
        // Current X, Y and H take the pile's Infact values, and the design values are copied
        // beside them.
        bean.setCurrentX(pile.getInfactX());
        bean.setCurrentY(pile.getInfactY());
        bean.setCurrentH(pile.getInfactH());
        bean.setDesignX(pile.getDesignX());
        bean.setDesignY(pile.getDesignY());
        bean.setDesignH(pile.getDesignH());
        // Each offset is actual minus design; for example, an actual X of 1005.20 and a design X
        // of 1005.00 give an OffsetX of about 0.20. Height gets no offset.
        bean.setOffsetX(pile.getInfactX() - pile.getDesignX());
        bean.setOffsetY(pile.getInfactY() - pile.getDesignY());
        return bean;
    }
}
