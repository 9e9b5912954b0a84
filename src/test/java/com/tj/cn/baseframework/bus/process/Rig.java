package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.iot.Settings;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.tension.TensionServer;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.SysDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.SysModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Test support: the rig's tension meter, winch encoder and GNSS board as the sensor node registers
 * them from the settings (tension and encoder without a transport), fed through their parser
 * callbacks; and the login row and piles the business code reads.
 */
public class Rig {

    private static final Settings SAVED = new Settings();

    /**
     * Changes settings until restore(): they outlive the test.
     */
    public static void settings(String... keyValues) {
        SAVED.set(keyValues);
    }

    /**
     * Puts back the settings changed since the last restore and drops the sensors they configured.
     */
    public static void restore() {
        SAVED.restore();
    }

    public static void openSensors() {
        settings(ConfigUtil.TENSION_ADDRESS, "tension", ConfigUtil.TENSION_TRANS, "File",
                ConfigUtil.ENCODER_ADDRESS, "encoder", ConfigUtil.ENCODER_TRANS, "File",
                ConfigUtil.BOARD_ADDRESS, "/dev/null", ConfigUtil.BOARD_TRANS, "File",
                ConfigUtil.BOARD_ALT_SYSTEM, "ALTITUDE", ConfigUtil.GNSS_MOUDLE, "false");
        CanBus.Instance().getSsm().open();
    }

    public static void tension(float value) {
        ((TensionServer) CanBus.Instance().getSsm().get("SSM_TENSION")).check(value);
    }

    public static void encoder(int count) {
        ((EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER")).encoderNotify(count);
    }

    /**
     * One GNSS epoch (quality 4 is RTK fixed) whose antenna projects onto the grid point.
     */
    public static void fix(double north, double east, int quality) {
        // a forward projection fixes the central meridian (114°E) for the inverse
        Convertor.BLHtoxyh(30.5, 114.3, 0, 0, 0, 0);
        double[] blh = Convertor.xyhtoBLH(north, east, 10);
        BoardEntity epoch = new BoardEntity();
        epoch.latGps1 = blh[0];
        epoch.lngGps1 = blh[1];
        epoch.altGps1 = blh[2];
        epoch.GpsQuality1 = quality;
        epoch.numSatellites = 21;
        epoch.timestamp = System.currentTimeMillis();
        ((BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD")).nmeaNotify(epoch);
    }

    /**
     * Logs in to a new site interval and returns its id.
     */
    public static String login() {
        final SysModel sys = new SysModel();
        sys.setRandomCode(UUID.randomUUID().toString());
        sys.setSiteIntervalId(UUID.randomUUID().toString());
        sys.setMachineId("M7");
        sys.setTerminalId("T9");
        sys.setLoginTime(System.currentTimeMillis());
        new SysDaoImpl().insert(new SqlParam.Builder("SysModel").build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return sys.getContentValues();
            }
        });
        return sys.getSiteIntervalId();
    }

    /**
     * A pile of the interval, its actual point at its design point.
     */
    public static PilePointModel pile(String interval, String name, double north, double east) {
        PilePointModel pile = new PilePointModel();
        pile.setUUID(UUID.randomUUID().toString());
        pile.setPileName(name);
        pile.setSiteIntervalId(interval);
        pile.setDesignX(north);
        pile.setDesignY(east);
        pile.setInfactX(north);
        pile.setInfactY(east);
        pile.setRid(Long.parseLong(CutToRid.combine2Rid(east, north)));
        new PilePointDaoImpl().insertAll(new SqlParam.Builder("PilePointModel").build(), Strategy.REPLACE,
                Collections.singletonList(pile));
        return pile;
    }

    /**
     * Waits at most timeoutMs for the condition; returns its last value.
     */
    public static boolean await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }
}
