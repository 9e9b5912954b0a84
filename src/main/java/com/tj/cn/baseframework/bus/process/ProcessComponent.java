/*
 * Records a pile's base result row, picks how its process track is assembled, and builds its
 * report from stored process records. The constructor writes the result row, then stores one of
 * four IAssembly implementations in trackAssembly. The observer and data-source methods all
 * forward to that one assembly. getReport stops it, reads the pile's PilingProcessModel rows
 * ordered by Timetemp, and fills a ReportModel from them. The lift fields are set to the current
 * NTP time with zero duration.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyAuto;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyAutoHook;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyManually;
import com.tj.cn.baseframework.bus.process.assembly.AssemblyManuallyHook;
import com.tj.cn.baseframework.bus.process.assembly.IAssembly;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.List;

/**
 * 功能描述：打桩过程中心，管理来自Mould与Ssm的轨迹数据;
 * 实现功能：
 * 1.根据工法、桩类型与机器选择轨迹组装方式
 * 2.绑定/解绑Mould与Ssm数据源
 * 3.生成打桩报表数据
 */

public class ProcessComponent {
    private static final String TAG = "ProcessComponent";
    //实施过程轨迹输出Model
    private IAssembly trackAssembly;

    /**
     * Every constructor branch assigns trackAssembly, so after construction this returns one of
     * AssemblyAuto, AssemblyAutoHook, AssemblyManually or AssemblyManuallyHook.
     */
    public IAssembly getAssembly() {
        return trackAssembly;
    }


    /**
     * @param tag      创建对象的唯一标识
     * @param observer 观察者通知对象
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        // The observer is registered on the assembly under its tag, and calls are ignored while
        // trackAssembly is null.
        if (null != trackAssembly) trackAssembly.bindProcessTrackObserver(tag, observer);
    }


    /**
     * 用    途：移除监听
     *
     * @param tag 创建对象的唯一标识
     */
    public void unBindProcessTrackObserver(String tag) {
        if (null != trackAssembly) trackAssembly.unBindProcessTrackObserver(tag);
    }

    /**
     * 用    途：建立桩结果记录并选择轨迹组装方式
     *
     * @param zoneType    场地类型
     * @param gfType      工法类型
     * @param currentPile 当前桩数据
     * @param hammerCount 锤击数
     * @param displacment 位移
     * @param orientation 桩机朝向
     * @param pileType    桩类型
     * @param machineId   机器ID
     * @param count       计数，仅用于AssemblyAutoHook
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ProcessComponent(int zoneType, int gfType, PilePointModel currentPile, int hammerCount, float displacment, int orientation, int pileType, int machineId, int count) {
        //写入桩的基本结果数据
        replaceResult(currentPile);
        // gfType 1 always selects an automatic assembly, whatever pileType is. Otherwise pileType
        // 1 selects automatic, and any other pileType selects manual. machineId 0 picks the plain
        // class and any other id picks the Hook variant. Example: gfType 2, pileType 3, machineId
        // 5 gives AssemblyManuallyHook.
        if (gfType == 1) {
            //工法类型为1时自动模式
            if (machineId == 0) {
                trackAssembly = new AssemblyAuto(zoneType, gfType, currentPile, hammerCount, displacment, orientation, pileType);
            } else {
                // count is passed only here and at the matching pileType branch; no other assembly
                // receives it.
                trackAssembly = new AssemblyAutoHook(zoneType, gfType, currentPile, hammerCount, displacment, orientation, pileType, count);
            }
        } else {
            if (pileType == 1) {
                //桩类型为1时自动模式
                if (machineId == 0) {
                    trackAssembly = new AssemblyAuto(zoneType, gfType, currentPile, hammerCount, displacment, orientation, pileType);
                } else {
                    trackAssembly = new AssemblyAutoHook(zoneType, gfType, currentPile, hammerCount, displacment, orientation, pileType, count);
                }
            } else {
                //其余情况为手动模式
                if (machineId == 0) {
                    trackAssembly = new AssemblyManually(zoneType, gfType, currentPile, hammerCount, displacment, orientation, pileType);
                } else {
                    // Unlike AssemblyAutoHook, the manual hook variant is built without count.
                    trackAssembly = new AssemblyManuallyHook(zoneType, gfType, currentPile, hammerCount, displacment, orientation, pileType);
                }
            }
        }
    }

    /**
     * 用    途： 绑定Mould与Ssm数据源
     */
    public void register() {
        // Binds both sources together, which has the same effect as bindTrackDataSource(true).
        trackAssembly.bindMouldComponent(true);
        trackAssembly.bindSsmComponent(true);
    }

    /**
     * 用    途： 解绑Mould与Ssm数据源
     */
    public void unRegister() {
        trackAssembly.bindMouldComponent(false);
        trackAssembly.bindSsmComponent(false);
    }



    /**
     * ProcessNode calls this when the MOULD node's component registers or unregisters, so both
     * sources follow that node's state.
     */
    public void bindTrackDataSource(boolean isBind) {
        trackAssembly.bindMouldComponent(isBind);
        trackAssembly.bindSsmComponent(isBind);
    }

    /**
     * 用    途：获取打桩报表数据，通过过程记录查询
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel currentPile) {
        // The assembly is stopped before the records are read, and the read happens even when
        // trackAssembly is null.
        if (null != trackAssembly) trackAssembly.stop();
        //建立ReportModel
        ReportModel reportModel = new ReportModel();
        reportModel.setRow(currentPile.getRow());
        reportModel.setSequence(currentPile.getSequence());
        reportModel.setPileDiameter(currentPile.getPileDiameter());
        //按时间顺序查询当前桩的过程记录
        PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
        // Selects rows whose UUID column matches the pile's UUID as text. buildSinkaProcess takes
        // the first row as the start of the piling and the last as its end.
        SqlParam sqlParamSinka = new SqlParam.Builder("PilingProcessModel").selection("UUID = ?", new String[]{String.valueOf(currentPile.getUUID())}).orderBy("Timetemp").build();
        List<PilingProcessModel> pilingProcessModelListSinka = pilingProcessDao.queryAll(sqlParamSinka);
        //打桩过程构造者
        buildSinkaProcess(reportModel, pilingProcessModelListSinka);
        //拔桩数据生成
        buildLiftaProcess(reportModel);
        //数据轨迹运动数据
        reportModel.setProcessCount(pilingProcessModelListSinka.size());
        //孔位偏差设置
        double xDiff = Math.abs(currentPile.getInfactX() - currentPile.getDesignX());
        double yDiff = Math.abs(currentPile.getInfactY() - currentPile.getDesignY());
        // The absolute offset is scaled by 1000 and truncated. Example: actual X 10.1234 and
        // design X 10.1200 give 0.0034, then 3.4, which is stored as 3.
        reportModel.setHoleDeviationX((int) (xDiff * 1000));
        reportModel.setHoleDeviationY((int) (yDiff * 1000));
        //打桩与拔桩持续时间之和
        long timesTamp = reportModel.getSinkaTime() + reportModel.getLiftaTime();
        reportModel.setTimesTamp(timesTamp);
        return reportModel;
    }


    /**
     * 用    途：打桩过程报表数据生成
     *
     * @param model 报表model
     * @param list  过程查询data
     */
    private void buildSinkaProcess(ReportModel model, List<PilingProcessModel> list) {
        //没有过程记录时使用当前时间
        if (list.size() == 0) {
            // With no records, start and end both take the current NTP time and duration is 0.
            // Depth, displacement, hammer and penetration fields are left unset.
            model.setSinkaTime(0L);
            model.setSinksTime(NTP.currentTimeMillis());
            model.setSinkeTime(NTP.currentTimeMillis());
            model.setSinkaTime(0L);
        } else {
            //赋值过程
            PilingProcessModel start = list.get(0);
            PilingProcessModel end = list.get(list.size() - 1);
            //开始时间
            long timetempSinkS = start.getTimetemp();
            // Start and end times come from the first and last records in query order.
            model.setSinksTime(timetempSinkS);
            //结束时间
            long timetempSinkE = end.getTimetemp();
            model.setSinkeTime(timetempSinkE);
            //持续时间
            long temp = timetempSinkE - timetempSinkS;
            // A negative span, where the end timestamp precedes the start, is stored as 0 instead.
            if (temp < 0) {
                model.setSinkaTime(0L);
            } else {
                model.setSinkaTime(temp);
            }
            //打入深度
            float depth = 0;
            float displacment = 0;
            // Depth is the sum of every record's drilling depth, while displacement is the mean
            // drilling height. Example: heights 0.2, 0.3 and 0.4 sum to 0.9 and average 0.3.
            for (PilingProcessModel pilingProcessModel : list) {
                depth += pilingProcessModel.getDrillingDepth();
                displacment += pilingProcessModel.getDrillingHeight();
            }
            // The list is non-empty in this branch, so the divisor is always list.size().
            temp = (list.size() == 0) ? 1 : list.size();
            //平均位移
            float displacmentDivide = displacment / temp;
            model.setDrillDepth(depth);
            model.setDisplacement(displacmentDivide);
            //夯击能取最后一击
            float tampingEnergy = end.getTampingEnergy();
            model.setTampingEnergy(tampingEnergy);
            //锤子ID由最后一击决定
            model.setHammerInfoId(end.getHammerInfoId());
            //锤子重量
            model.setHammerWeight(end.getHammerWeight());
            //锤名
            model.setHammerName(end.getHammerName());
            //平均贯入度取最后两击的平均值
            if (list.size() >= 3) {
                PilingProcessModel now = list.get(list.size() - 1);
                PilingProcessModel next = list.get(list.size() - 2);

                float avgPenetration = (now.getPenetration() + next.getPenetration()) / 2;

                model.setAvgPenetration(Math.abs(avgPenetration));
            }
            //锤击数即过程记录数
            model.setAllHammer(list.size());
        }
    }

    /**
     * 用    途：拔桩报表数据生成
     *
     * @param model 报表model
     */
    private void buildLiftaProcess(ReportModel model) {
        //拔桩开始与结束时间取当前时间，持续时间为0
        model.setLiftsTime(NTP.currentTimeMillis());
        // Each call reads NTP separately, so start and end can differ by a few milliseconds even
        // though the duration is fixed at 0.
        model.setLifteTime(NTP.currentTimeMillis());
        model.setLiftaTime(0);
    }


    /**
     * 用    途：以替换方式写入桩的基本结果数据
     */
    private void replaceResult(PilePointModel currentPile) {
        //桩基本数据设置
        ResultModel resultModel = new ResultModel();
        // The machine id comes from SysOperator, not from the constructor's machineId argument.
        resultModel.setMachineId(SysOperator.getMachineId());
        resultModel.setUUID(currentPile.getUUID());
        resultModel.setSiteIntervalId(currentPile.getSiteIntervalId());
        resultModel.setPileDiameter(currentPile.getPileDiameter());
        resultModel.setPileNo(currentPile.getPileName());
        //实际位置，保留两位小数
        String locX = DecimalConvert.numberFormat(currentPile.getInfactX(), "0.00");
        String locY = DecimalConvert.numberFormat(currentPile.getInfactY(), "0.00");
        String locH = DecimalConvert.numberFormat(currentPile.getInfactH(), "0.00");
        // The three coordinates are formatted to two decimals and joined with the Greek lambda
        // character, e.g. "12.35λ7.00λ3.10".
        String loc = locX + "\u03bb" + locY + "\u03bb" + locH;
        resultModel.setActualloc(loc);
        //设计位置，保留两位小数
        locX = DecimalConvert.numberFormat(currentPile.getDesignX(), "0.00");
        locY = DecimalConvert.numberFormat(currentPile.getDesignY(), "0.00");
        locH = DecimalConvert.numberFormat(currentPile.getDesignH(), "0.00");
        loc = locX + "\u03bb" + locY + "\u03bb" + locH;
        resultModel.setDesignloc(loc);
        resultModel.setRow(currentPile.getRow());
        resultModel.setSequence(currentPile.getSequence());
        // Sinking times start at 0 in the stored row; getReport computes the real values into
        // ReportModel, not into this row.
        resultModel.setSinksTime(0L);
        resultModel.setSinkeTime(0L);
        resultModel.setSinkaTime(0L);
        ResultDao resultDao = new ResultDaoImpl();
        SqlParam sqlParam = new SqlParam.Builder("ResultModel").build();
        // The row is inserted with Strategy.REPLACE, and the callback ignores index and returns
        // the single model's values.
        resultDao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return resultModel.getContentValues();
            }
        });
    }
}
