/*
 * Maps one JSON object to fields through Gson. Each field is bound to the key named in its
 * SerializedName annotation, so renaming a Java field does not change the JSON. Plain getters and
 * setters expose the fields, and nothing is validated or converted.
 */
package com.tj.cn.baseframework.bean;

import com.google.gson.annotations.SerializedName;

public class ReqZqQhDataBean {

    @SerializedName("projectid")
    private int projectid;
    @SerializedName("gf")
    private String gf;
    @SerializedName("Timestamp")
    private long Timestamp;
    @SerializedName("VehicleID")
    private String VehicleID;
    @SerializedName("Longitude")
    private double Longitude;
    @SerializedName("Latitude")
    private double Latitude;
    @SerializedName("Elevation")
    private double Elevation;
    @SerializedName("CpLength")
    private double CpLength;
    /**
     * DpLength is an int while CpLength is a double, so a fractional JSON value for DpLength
     * cannot be read into this field.
     */
    @SerializedName("DpLength")
    private int DpLength;
    /**
     * The Java field uuid is read and written under the key "UUID". The other keys keep their
     * field names' exact case, such as "Timestamp" and "VehicleID".
     */
    @SerializedName("UUID")
    private String uuid;
    @SerializedName("ZoneType")
    private int ZoneType;

    /**
     * When Gson reads JSON that lacks a key, the field keeps its Java default: 0 for numbers and
     * null for strings.
     */
    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public String getGf() {
        return gf;
    }

    public void setGf(String gf) {
        this.gf = gf;
    }

    public long getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(long Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(String VehicleID) {
        this.VehicleID = VehicleID;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getElevation() {
        return Elevation;
    }

    public void setElevation(double Elevation) {
        this.Elevation = Elevation;
    }

    public double getCpLength() {
        return CpLength;
    }

    public void setCpLength(double CpLength) {
        this.CpLength = CpLength;
    }

    public int getDpLength() {
        return DpLength;
    }

    public void setDpLength(int DpLength) {
        this.DpLength = DpLength;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getZoneType() {
        return ZoneType;
    }

    public void setZoneType(int ZoneType) {
        this.ZoneType = ZoneType;
    }
}
