/*
 * Runs the main board's NMEA stream: a BoardParser reads from a serial port or a file and calls
 * back into this server, which forwards each parsed item to the subject's observers. For each
 * board entity it also projects the first antenna, and the second when enabled, from latitude,
 * longitude and height to plane coordinates with Convertor. The projection uses a heading turned
 * by antenna position and offsets held in pointCorrect, which the constructor loads from
 * ConfigUtil and pointThreshold can reload.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.LocationProvider;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.PointCorrect;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

/**
 * 主板的服务对象
 */
public class BoardServer extends SensorServer<BoardTrackObserver, BoardTrackSubject> implements NmeaParserCallback {

    private static final String TAG = "BoardServer";

    private BoardDevice device;

    private PointCorrect pointCorrect;//精确计算时用于纠偏

    public BoardServer(String sensorKey, BoardConnection connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<BoardTrackSubject>() {
            @Override
            public BoardTrackSubject create() {
                return new BoardTrackSubject();
            }
        });
        // The parser is given this server as its callback, so every NMEA result comes back through
        // the notify methods below.
        BoardParser nmeaParser = new BoardParser("BOARD",5f,this);
        nmeaParser.setGpsMockProvider(new LocationProvider());

        // Only the serial port and file transports create and register a device; any other value
        // only prints a message and leaves device null.
        switch (trans) {
            case SerialPort:
                   AbsCommunication client = new ImpSerialPort("BOARD", connection);
                   device = new BoardDevice("BOARD", client, nmeaParser);
                   registerDevice(device);
                break;
            case File:
                AbsCommunication fileClient = new ImpFile("BOARD", connection);
                device = new BoardDevice("BOARD", fileClient, nmeaParser);
                registerDevice(device);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                break;
        }
        // Correction offsets are loaded after the device is set up; project reads both device and
        // pointCorrect on each board entity.
        pointCorrect = new PointCorrect();
        pointThreshold();
    }


    @Override
    public void nmeaNotify(BoardEntity data) {
        // Observers get the raw entity first, then the projected track built by project.
        subject.notifyBoardEntity(data);//所有观察者通知Nmea节点数据
        project(data);
    }

    private void project(BoardEntity data) {
        AntennaEnum antennaEnum = device.getAntSystem();
        AltSystemEnum altSystemEnum = device.getAltSystem();

        // Antenna position decides how the board heading is turned before it is used in the
        // projection. With the altitude system set to ALTITUDE the height anomaly passed to
        // Convertor is 0; otherwise the entity's heightAnomaly is used.
        float heading = judgeAzimuth(antennaEnum, data.angle);//方向角转换

        //first
        double []ccCoordinate1 = Convertor.BLHtoxyh(data.latGps1, data.lngGps1, data.altGps1, data.GpsQuality1,
                altSystemEnum == AltSystemEnum.ALTITUDE ? 0 : data.heightAnomaly, 0,
                heading, pointCorrect.getDlatX(), pointCorrect.getDltaY(),
                pointCorrect.getDltaZ(), data.timestamp,CoordObserverType.GPS1);
        // Convertor returns x, y and h at indices 0, 1 and 2.
        BoardTrack track = new BoardTrack();
        track.setX1(ccCoordinate1[0]);
        track.setY1(ccCoordinate1[1]);
        track.setH1(ccCoordinate1[2]);

        //second
        if (data.isOpenGps2 == DirectionGpsStateEnum.OPEN.getState()) {
           // The second antenna is projected only when it is switched on and both its latitude and
           // longitude are non-zero; otherwise X2, Y2 and H2 keep whatever a new BoardTrack starts
           // with.
           if (data.latGps2 != 0 && data.lngGps2 != 0) {
                double[] ccCoordinate2 = Convertor.BLHtoxyh(data.latGps2, data.lngGps2, data.altGps2, data.GpsQuality2,
                        altSystemEnum == AltSystemEnum.ALTITUDE ? 0 : data.heightAnomaly, 0,
                        heading, pointCorrect.getDlatX(), pointCorrect.getDltaY(),
                        pointCorrect.getDltaZ(), data.timestamp,CoordObserverType.GPS2);

                track.setX2(ccCoordinate2[0]);
                track.setY2(ccCoordinate2[1]);
                track.setH2(ccCoordinate2[2]);
            }
        }
        // The track carries the turned heading, not the raw angle, along with the unprojected
        // first-antenna values.
        track.setAngle(heading);
        track.setLat1(data.latGps1);
        track.setLng1(data.lngGps1);
        track.setAltGps(data.altGps1);
        track.setTimestamp(data.timestamp);
        track.setGpsQualityInd1(data.GpsQuality1);
        track.setGpsQualityInd2(data.GpsQuality2);
        track.setSatelliteNumb(data.numSatellites);

        if (subject!=null)
            subject.notifyBoardTrack(track);
    }

    /**
     * 方向角判定
     * @param mode 天线位置
     * @param angle 底层方向角（正北为0度）
     * @return 转换后的方向角
     */
    private float judgeAzimuth(AntennaEnum mode, double angle) {
        // Turns the board angle by antenna position, keeping the result in 0 to 360 for input in
        // that range: LEFT subtracts 90 (30 gives 300), RIGHT adds 90 (300 gives 30), FRONT adds
        // 180 (270 gives 90), and BEHIND or any other mode keeps the angle.
        float resultAzimuth = 0;//方向角

        switch (mode) {
            case LEFT:
                resultAzimuth = (float) ((angle - 90 + 360) % 360);
                break;
            case RIGHT:
                resultAzimuth = (float) ((angle + 90) % 360);
                break;
            case FRONT:
                resultAzimuth = (float) ((angle + 180) % 360);
                break;
            case BEHIND:
                resultAzimuth = (float) angle;
                break;
            default:
                resultAzimuth = (float) angle;
                break;
        }
        return resultAzimuth;
    }

    /**
     * 从配置中刷新纠偏量
     */
    public  void pointThreshold() {
        // Creates the holder if needed, so this public method can be called at any time to reload
        // the offsets.
        if (pointCorrect==null){
            pointCorrect = new PointCorrect();
        }
        try {
            // All three offsets are read before any is set, so a config failure is logged and the
            // earlier offsets stay in place together.
            double dx = ConfigUtil.getInstance().getGnssCorrectionX();
            double dy = ConfigUtil.getInstance().getGnssCorrectionY();
            double dz = ConfigUtil.getInstance().getGnssCorrectionZ();

            pointCorrect.setDlatX(dx);
            pointCorrect.setDltaY(dy);
            pointCorrect.setDltaZ(dz);
        }catch (Exception ex){
            LogToFile.e(TAG,"pointThreshold fun:"+ex.getMessage());
        }
    }

    /**
     * The remaining callbacks forward parser results unchanged to the subject for its observers.
     */
    @Override
    public void ggaNotify(GGAEntity data, String sourceData) {
        subject.notifyGga(data,sourceData);
    }

    @Override
    public void vtgNotify(VTGEvent vtgEvent) {
        subject.notifyVtg(vtgEvent);
    }

    @Override
    public void gpsTimeNotify(long timestamp) {
        subject.notifyGpsTime(timestamp);
    }

    @Override
    public void gsvNotify(GSVMapEvent gsvMapEvent) {
        subject.notifyGsv(gsvMapEvent);
    }

    @Override
    public void rightRate(float rate, int count) {
        subject.rightRate(rate,count);
    }

}
