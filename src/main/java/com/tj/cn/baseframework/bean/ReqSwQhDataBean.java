/*
 * Holds one positioning sample: a type code, latitude and longitude, elevation, displacement,
 * timestamp, two satellite fields and a vertical offset. It is a Parcelable whose constructor and
 * writeToParcel use the same field order. toBinary packs the sample into a compact byte record
 * through ExChange, scaling floats to ints and splitting the time into six one-byte fields.
 * toString gives a labelled text form of the raw, unscaled values.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tj.cn.commonutils.utils.byteHelper.ExChange;

import java.util.Calendar;

public class ReqSwQhDataBean implements Parcelable {
    private static final String TAG = "ReqSwQhDataBean";
    private int type;
    private double lat;
    private double lng;
    private float elevation;
    private float displayment;
    private long time;
    private int gpsQuality;
    private int gpsNumber;
    private float offsetZ;

    public ReqSwQhDataBean() {

    }


    /**
     * Reads the nine fields in the same order and types that writeToParcel writes them. Changing
     * one side alone misaligns the fields after the change.
     */
    protected ReqSwQhDataBean(Parcel in) {
        type = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        elevation = in.readFloat();
        displayment = in.readFloat();
        time = in.readLong();
        gpsQuality = in.readInt();
        gpsNumber = in.readInt();
        offsetZ = in.readFloat();

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeFloat(elevation);
        parcel.writeFloat(displayment);
        parcel.writeLong(time);
        parcel.writeInt(gpsQuality);
        parcel.writeInt(gpsNumber);
        parcel.writeFloat(offsetZ);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReqSwQhDataBean> CREATOR = new Creator<ReqSwQhDataBean>() {
        @Override
        public ReqSwQhDataBean createFromParcel(Parcel in) {
            return new ReqSwQhDataBean(in);
        }

        @Override
        public ReqSwQhDataBean[] newArray(int size) {
            return new ReqSwQhDataBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getDisplayment() {
        return displayment;
    }

    public void setDisplayment(float displayment) {
        this.displayment = displayment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getGpsQuality() {
        return gpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    public int getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(int gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public float getOffsetZ() {
        return offsetZ;
    }

    public void setOffsetZ(float offsetZ) {
        this.offsetZ = offsetZ;
    }

    /**
     * The order of the Add calls sets the binary layout, so reordering them changes what the
     * receiver reads. If an exception occurs, the bytes added so far are still returned, so the
     * result may be a shortened record.
     */
    public byte[] toBinary() {

        byte[] bytes = null;

        ExChange ex = new ExChange(false);
        try {
            // Only the low 8 bits of type survive the cast, so a type of 300 would be sent as 44.
            ex.AddByte((byte) this.type);

            ex.AddDoubleAsBytes(lat);
            ex.AddDoubleAsBytes(lng);

            // Scales to thousandths and truncates toward zero. For example, 1.5 becomes 1500 and
            // -0.0019 becomes -1.
            int ielevation = (int) (this.elevation * 1000);
            int idisplayment = (int) (this.displayment * 1000);
            ex.AddIntAsBytes(ielevation);
            ex.AddIntAsBytes(idisplayment);

            // Calendar.getInstance uses the device's default time zone, so the six fields below
            // depend on that zone as well as on the shift.
            Calendar calendar = Calendar.getInstance();

            // 减去8小时时区偏移
            calendar.setTimeInMillis(this.time - 8 * 60 * 60 * 1000);

            // The year is sent as a one-byte offset from 2017, so 2025 becomes 8. Calendar.MONTH
            // is zero-based, hence the +1: March is 2 and is sent as 3.
            byte yearByte = (byte) (calendar.get(Calendar.YEAR) - 2017);
            byte monthByte = (byte) (calendar.get(Calendar.MONTH) + 1);
            byte dayByte = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
            byte hourByte = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
            byte minuteByte = (byte) (calendar.get(Calendar.MINUTE));
            byte secondByte = (byte) (calendar.get(Calendar.SECOND));
            ex.AddBytes(new byte[]{yearByte, monthByte, dayByte, hourByte, minuteByte, secondByte}, false);

            int ygpsQuality = this.gpsQuality;
            // A zero quality or satellite count is replaced with a fixed default (4 and 21) before
            // sending, so the receiver never sees 0 for these two fields. Nonzero values pass
            // through unchanged.
            if (ygpsQuality == 0) {
                ygpsQuality = 4;
            }
            ex.AddByte((byte) ygpsQuality);

            int ygpsNumber = this.gpsNumber;
            if (ygpsNumber == 0) {
                ygpsNumber = 21;
            }
            ex.AddByte((byte) ygpsNumber);


            // The sign is dropped, and the value is divided by 100 and then multiplied by 1000, a
            // net factor of 10. For example, an offsetZ of -250 is sent as 2500.
            int ioffsetZ = (int) ((Math.abs((this.offsetZ)) / 100) * 1000);
            ex.AddIntAsBytes(ioffsetZ);

            bytes = ex.GetAllBytes();
        } catch (Exception e) {
            Log.e(TAG, "toBinary Exception:" + e.getMessage());
            bytes = ex.GetAllBytes();
        }
        return bytes;
    }

    /**
     * Prints the stored values unscaled, with the time as raw milliseconds, so the text differs
     * from what toBinary sends.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("类型:").append(String.valueOf(this.type)).append(",");
        sb.append("纬度:").append(String.valueOf(this.lat)).append(",");
        sb.append("经度:").append(String.valueOf(this.lng)).append(",");
        sb.append("天线高程:").append(String.valueOf(this.elevation)).append(",");
        sb.append("落距:").append(String.valueOf(this.displayment)).append(",");
        sb.append("时间戳:").append(String.valueOf(this.time)).append(",");
        sb.append("卫星质量:").append(String.valueOf(this.gpsQuality)).append(",");
        sb.append("可见卫星数:").append(String.valueOf(this.gpsNumber)).append(",");
        sb.append("夯沉量:").append(String.valueOf(this.offsetZ));
        return sb.toString();
    }
}
