/*
 * Turns each RTK-fixed board track into a mould track and pushes it to the observers held in a
 * MouldSubject. The inclination callback only stores the latest tilt angles and verticality in
 * fields, and the board callback reads them when it builds a track, so tilt is zero until
 * inclination data arrives. mouldThreshold caches the GNSS model settings, or clears them when the
 * module is switched off. The board callback uses that cache to choose between a SINS.An2Bn offset
 * and the raw board coordinates. Third-antenna binding does nothing here.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.GnssModelSet;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.utils.SINS;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.TransMethodEnum;

public class MouldComponent implements IMouldComponent {

    static final private String TAG = "MouldComponent";
    /**
     * Null before mouldThreshold has run or when the GNSS module is off, and then the board
     * position is published unchanged.
     */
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

    /**
     * Empty because this component's position comes only from board tracks, so a third-antenna
     * registration has no effect.
     */
    @Override
    public void bindAnt3() {

    }

    @Override
    public void bindBoard() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            // If SSM is absent or has no server under SSM_BOARD, nothing is bound and no mould
            // tracks are ever published.
            BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
            if (null != boardServer){
                // Registers under this class's simple name, which is the key unBindBoard uses to
                // detach it.
                boardServer.bindSubject(MouldComponent.class.getSimpleName(), new BoardTrackObserver() {
                    @Override
                    public void trackNotify(BoardTrack track) {

                        MouldTrack mouldTrack = new MouldTrack();
                        // The board values are copied in first, so the quality, angle and X1/Y1/H1
                        // getters used below read the board's data.
                        mouldTrack.clone(track);

                        /// 只有RTK固定解时才上报放样点
                        if (mouldTrack.getGpsQualityInd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {

                            if (gnssModelSet != null) {
                                // An and PileParam are ordered Y, X, H, and Bn is read back in
                                // that order. With X1=100, Y1=200 and H1=5, An is {200, 100, 5},
                                // and mouldX is taken from Bn[1].
                                double[] An = new double[]{track.getY1(), track.getX1(), track.getH1()};
                                double[] PileParam = new double[]{gnssModelSet.getGnssModelX(), gnssModelSet.getGnssModelY(), gnssModelSet.getGnssModelH()};


                                float degreeX = 0;
                                float degreeY = 0;
                                // The board heading is always the Z rotation. Tilt stays zero
                                // unless the configured method is SINS.
                                double degreeZ = mouldTrack.getAngle();

                                if (gnssModelSet.getGnssModelMethod() == TransMethodEnum.SINS.getState()) {
                                    degreeX = MouldComponent.this.degreeX;
                                    degreeY = MouldComponent.this.degreeY;
                                }

                                double[] Rotate = new double[]{degreeX, degreeY, degreeZ};

                                double[] Bn = SINS.An2Bn(An, PileParam, Rotate);
                                mouldTrack.setMouldX(Bn[1]);
                                mouldTrack.setMouldY(Bn[0]);
                                mouldTrack.setMouldH(Bn[2]);
                            } else {
                                // Without model settings, the mould point is the board's own
                                // position.
                                mouldTrack.setMouldX(mouldTrack.getX1());
                                mouldTrack.setMouldY(mouldTrack.getY1());
                                mouldTrack.setMouldH(mouldTrack.getH1());
                            }

                            // The block-local degreeX and degreeY are out of scope here, so these
                            // names resolve to the fields. The published tilt is therefore the raw
                            // inclinometer reading, whatever the method.
                            mouldTrack.setDegreeX(degreeX);
                            mouldTrack.setDegreeY(degreeY);
                            mouldTrack.setVerticality(vertical);
                            // This is reached only for RTK-fixed tracks; any other track is
                            // dropped without notice.
                            if (subject != null) {
                                subject.mouldTrackNotify(mouldTrack);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void bindInclination() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            InclinationServer inclinationServer = (InclinationServer) ssmNode.get("SSM_INCLINATION");
            if (null != inclinationServer){
                inclinationServer.bindSubject(MouldComponent.class.getSimpleName(), new InclinationObserver() {
                    @Override
                    public void notifyAngle(float x, float y, float z, float vertical) {
                        // Only stores the values and publishes nothing; the next board track picks
                        // them up.
                        degreeX = x;
                        degreeY = y;
                        degreeZ = z;
                        MouldComponent.this.vertical = vertical;
                    }
                });
            }
        }
    }

    @Override
    public void unBindAnt3() {

    }

    @Override
    public void unBindBoard() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
            if (null != boardServer){
                boardServer.unBindSubject(MouldComponent.class.getSimpleName());
            }
        }
    }

    @Override
    public void unBindInclination() {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (null != ssmNode) {
            InclinationServer inclinationServer = (InclinationServer) ssmNode.get("SSM_INCLINATION");
            if (null != inclinationServer){
                inclinationServer.unBindSubject(MouldComponent.class.getSimpleName());
            }
        }
    }

    /**
     * Created with the object and not reassigned in this class, so the null checks guarding it
     * always pass.
     */
    private MouldSubject subject = new MouldSubject();

    /**
     * Latest inclinometer readings. They are zero until the first inclination callback.
     */
    private float degreeX;
    private float degreeY;
    private float degreeZ;
    private float vertical;

    @Override
    public void mouldThreshold(){
        try{

             // Both values are read from ConfigUtil on each call, so calling this again picks up
             // changed settings.
             boolean isOpen = ConfigUtil.getInstance().getGnssMoudle();
            if(isOpen){
                gnssModelSet = ConfigUtil.getInstance().getGnssMoudleSet();
            }else{
                gnssModelSet = null;
            }
        }catch (Exception ex){
            // On an exception, only the message is logged and gnssModelSet keeps its previous
            // value.
            LogToFile.e(TAG, "mouldThreshold fun:" + ex.getMessage());
        }
    }
}
