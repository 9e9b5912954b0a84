/*
 * Builds mould tracks from a third antenna's position instead of the board's. The board callback
 * only keeps the latest board track. Each RTK-fixed antenna fix is converted from latitude,
 * longitude and height to plane coordinates, offset with SINS.An2Bn when model settings exist, and
 * pushed to the MouldSubject observers. The stored board track supplies the heading and other
 * track fields, and the inclination callback supplies tilt and verticality through fields. The
 * conversion reads the PointCorrect that mouldThreshold creates, so that call has to come before
 * the first fix; mouldThreshold also caches or clears the GNSS model settings.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.GnssModelSet;
import com.tj.cn.baseframework.bus.sensor.expand.ant3.Ant3Observer;
import com.tj.cn.baseframework.bus.sensor.expand.ant3.Ant3Server;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.PointCorrect;
import com.tj.cn.commonutils.utils.SINS;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.TransMethodEnum;

public class MouldComponent4Ant3 implements IMouldComponent {

    /**
     * This is the same tag string as MouldComponent, so log lines from both components carry the
     * same tag.
     */
    static final private String TAG = "MouldComponent";
    /**
     * Created on the first mouldThreshold call and afterwards only updated, so its offsets follow
     * the latest configuration.
     */
    private PointCorrect pointCorrect;
    private GnssModelSet gnssModelSet;

    @Override
    public void bindSubject(String tag, MouldObserver mouldObserver) {
        if (subject != null) {
            subject.addObserver(tag, mouldObserver);
        }
    }

    @Override
    public void unBindSubject(String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }

    @Override
    public void bindAnt3() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            Ant3Server ant3Server = (Ant3Server) ssmNode.get("SSM_ANT3");
            if (null != ant3Server)
                ant3Server.bindSubject(MouldComponent.class.getSimpleName(), new Ant3Observer() {
                    @Override
                    public void notifyAnt3Location(double latitude, double longitude, double height, int locQual) {

                        MouldTrack mouldTrack = new MouldTrack();
                        // Starts from the last stored board track, so the heading and other board
                        // fields come from the board and only the mould position comes from the
                        // antenna.
                        mouldTrack.clone(boardTrack);

                        // The gate tests the antenna's own fix quality, not the quality copied
                        // from the board track.
                        if (locQual == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                            double angle = mouldTrack.getAngle();

                            // 第三天线经纬高转换为平面坐标
                            double[] gps3Values = Convertor.BLHtoxyh(latitude, longitude,
                                    height, pointCorrect.getDlatX(), pointCorrect.getDltaY(), pointCorrect.getDltaZ());

                            // gps3Values[0] becomes X1 and gps3Values[1] becomes Y1, so the steps
                            // below match the board-only component.
                            BoardTrack track = new BoardTrack();
                            track.setX1(gps3Values[0]);
                            track.setY1(gps3Values[1]);
                            track.setH1(gps3Values[2]);

                            if (gnssModelSet != null) {
                                // Uses the same Y, X, H order as the board-only path: Bn[0] is
                                // written to mouldY and Bn[1] to mouldX.
                                double[] An = new double[]{track.getY1(), track.getX1(), track.getH1()};
                                double[] PileParam = new double[]{gnssModelSet.getGnssModelX(), gnssModelSet.getGnssModelY(), gnssModelSet.getGnssModelH()};

                                float degreeX = 0;
                                float degreeY = 0;
                                // The heading from the stored board track is the Z rotation.
                                double degreeZ = angle;

                                if (gnssModelSet.getGnssModelMethod() == TransMethodEnum.SINS.getState()) {
                                    // Here the inclinometer angles are negated before the
                                    // rotation; for example, a stored X tilt of 2.5 becomes -2.5.
                                    // With any other method, both tilt values stay zero.
                                    degreeX = -1 * MouldComponent4Ant3.this.degreeX;
                                    degreeY = -1 * MouldComponent4Ant3.this.degreeY;
                                }

                                double[] Rotate = new double[]{degreeX, degreeY, degreeZ};

                                double[] Bn = SINS.An2Bn(An, PileParam, Rotate);
                                mouldTrack.setMouldX(Bn[1]);
                                mouldTrack.setMouldY(Bn[0]);
                                mouldTrack.setMouldH(Bn[2]);
                            } else {
                                // Without model settings, the antenna's plane position is
                                // published as is.
                                mouldTrack.setMouldX(track.getX1());
                                mouldTrack.setMouldY(track.getY1());
                                mouldTrack.setMouldH(track.getH1());
                            }

                            // These names resolve to the fields, so the published tilt is the
                            // inclinometer reading before negation.
                            mouldTrack.setDegreeX(degreeX);
                            mouldTrack.setDegreeY(degreeY);
                            mouldTrack.setVerticality(vertical);

                            if (subject != null) {
                                subject.mouldTrackNotify(mouldTrack);
                            }
                        }
                    }
                });
        }
    }

    @Override
    public void unBindAnt3() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            Ant3Server ant3Server = (Ant3Server) ssmNode.get("SSM_ANT3");
            if (null != ant3Server)
                ant3Server.unBindSubject(MouldComponent.class.getSimpleName());
        }
    }

    /**
     * Null until the first board callback, then the clone of the latest board track. Each antenna
     * fix reads this value.
     */
    private BoardTrack boardTrack = null;

    @Override
    public void bindBoard() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
            // The board only feeds boardTrack here; no mould track is published from board data.
            if (null != boardServer)
                boardServer.bindSubject(MouldComponent.class.getSimpleName(), new BoardTrackObserver() {
                    @Override
                    public void trackNotify(BoardTrack track) {
                        boardTrack = track.clone();
                    }
                });
        }
    }

    @Override
    public void unBindBoard() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
            if (null != boardServer)
                boardServer.unBindSubject(MouldComponent.class.getSimpleName());
        }
    }

    @Override
    public void bindInclination() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            InclinationServer inclinationServer = (InclinationServer) ssmNode.get("SSM_INCLINATION");
            if (null != inclinationServer)
                inclinationServer.bindSubject(MouldComponent.class.getSimpleName(), new InclinationObserver() {
                    @Override
                    public void notifyAngle(float x, float y, float z, float vertical) {
                        // Only stores the values; the next antenna fix picks them up.
                        degreeX = x;
                        degreeY = y;
                        degreeZ = z;
                        MouldComponent4Ant3.this.vertical = vertical;
                    }
                });
        }
    }

    @Override
    public void unBindInclination() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            InclinationServer inclinationServer = (InclinationServer) ssmNode.get("SSM_INCLINATION");
            if (null != inclinationServer)
                inclinationServer.unBindSubject(MouldComponent.class.getSimpleName());
        }
    }

    private MouldSubject subject = new MouldSubject();

    /**
     * Latest inclinometer readings. They are zero before the first inclination callback.
     */
    private float degreeX;
    private float degreeY;
    private float degreeZ;
    private float vertical;

    @Override
    public void mouldThreshold(){
        try{
            // PointCorrect is created once and kept, so later calls only refresh its three
            // offsets.
            if (pointCorrect == null){
                pointCorrect = new PointCorrect();
            }

            // The offsets are read from configuration on every call and reach Convertor.BLHtoxyh
            // through pointCorrect.
            double dx = ConfigUtil.getInstance().getGnssCorrectionX();
            double dy = ConfigUtil.getInstance().getGnssCorrectionY();
            double dz = ConfigUtil.getInstance().getGnssCorrectionZ();
            pointCorrect.setDlatX(dx);
            pointCorrect.setDltaY(dy);
            pointCorrect.setDltaZ(dz);

            boolean isOpen = ConfigUtil.getInstance().getGnssMoudle();
            // When the module is off, gnssModelSet is cleared, so fixes are published without the
            // SINS offset.
            if(isOpen){
                gnssModelSet = ConfigUtil.getInstance().getGnssMoudleSet();
            }else{
                gnssModelSet = null;
            }
        }catch (Exception ex){
            // Only the message is logged. Fields keep what was set before the failure, which can
            // leave only some of the offsets updated.
            LogToFile.e(TAG, "mouldThreshold fun:" + ex.getMessage());
        }
    }
}
