/*
 * Carries one board track together with the hammer point and tilt values worked out from it, in
 * the form MouldSubject passes to observers. clone copies the inherited board fields from another
 * track. The hammer and tilt fields are set on their own through their setters.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrack;

/**
 * 板卡轨迹加上换算后的夯锤点位与倾角
 * MouldX 为北坐标，MouldY 为东坐标，MouldH 为高程
 */
public class MouldTrack extends BoardTrack {

    private double MouldX;//夯锤点北坐标
    private double MouldY;//夯锤点东坐标
    private double MouldH;//夯锤点高程
    private float DegreeX;//X轴倾角
    private float DegreeY;//Y轴倾角
    private float Verticality;//垂直度

    /**
     * Every field starts at zero until it is set or filled by clone.
     */
    public MouldTrack() {
    }

    /**
     * Copies every board track field. A null source copies nothing, so the fields keep their
     * defaults.
     */
    public void clone(BoardTrack track) {
        if (track == null) {
            return;
        }
        // This overloads Object.clone and does not override it: it returns nothing and fills this
        // object in place. Only board fields are copied, so on a reused MouldTrack the hammer and
        // tilt fields still hold their earlier values until they are set.
        setX1(track.getX1());
        setY1(track.getY1());
        setH1(track.getH1());
        setX2(track.getX2());
        setY2(track.getY2());
        setH2(track.getH2());
        setAngle(track.getAngle());
        setLat1(track.getLat1());
        setLng1(track.getLng1());
        setAltGps(track.getAltGps());
        setTimestamp(track.getTimestamp());
        setGpsQualityInd1(track.getGpsQualityInd1());
        setGpsQualityInd2(track.getGpsQualityInd2());
        setSatelliteNumb(track.getSatelliteNumb());
    }

    public double getMouldX() {
        return MouldX;
    }

    public void setMouldX(double mouldX) {
        MouldX = mouldX;
    }

    public double getMouldY() {
        return MouldY;
    }

    public void setMouldY(double mouldY) {
        MouldY = mouldY;
    }

    public double getMouldH() {
        return MouldH;
    }

    public void setMouldH(double mouldH) {
        MouldH = mouldH;
    }

    public float getDegreeX() {
        return DegreeX;
    }

    public void setDegreeX(float degreeX) {
        DegreeX = degreeX;
    }

    public float getDegreeY() {
        return DegreeY;
    }

    public void setDegreeY(float degreeY) {
        DegreeY = degreeY;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }
}
