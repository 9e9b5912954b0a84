/*
 * Holds one row of hammer data: an integer id, identifier and name text, and radius, height and
 * weight as floats. The Table and Column annotations declare the table and column mapping, with Id
 * as the primary key. getContentValues and fromDdCursor move the row to and from the database, and
 * the Parcelable methods let the object travel in an Android Parcel. Database reads and Parcel
 * transfer both depend on handling the fields in one fixed order: Id, identifier, name, radius,
 * height, weight.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Column;
import com.tj.cn.baseframework.bus.db.dbhelper.db.FieldType;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;

import net.sqlcipher.Cursor;

@Table(name = "HammerInfoModel")

public class HammerInfoModel extends DatabaseModel implements Parcelable {
    @Column(fieldName = "Id", primaryKey = true, type = FieldType.INTEGER)
    private int Id;
    @Column(fieldName = "HammerIdentify", type = FieldType.TEXT)
    private String HammerIdentify;
    @Column(fieldName = "HammerName", type = FieldType.TEXT)
    private String HammerName;
    @Column(fieldName = "HammerRadius", type = FieldType.REAL)
    private float HammerRadius;
    @Column(fieldName = "HammerHeight", type = FieldType.REAL)
    private float HammerHeight;
    @Column(fieldName = "HammerWeight", type = FieldType.REAL)
    private float HammerWeight;


    public HammerInfoModel(){

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * would shift every later value into the wrong field.
     */
    protected HammerInfoModel(Parcel in) {
        Id = in.readInt();
        HammerIdentify = in.readString();
        HammerName = in.readString();
        HammerRadius = in.readFloat();
        HammerHeight = in.readFloat();
        HammerWeight = in.readFloat();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<HammerInfoModel> CREATOR = new Creator<HammerInfoModel>() {
        @Override
        public HammerInfoModel createFromParcel(Parcel in) {
            return new HammerInfoModel(in);
        }

        @Override
        public HammerInfoModel[] newArray(int size) {
            return new HammerInfoModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getHammerIdentify() {
        return HammerIdentify;
    }

    public void setHammerIdentify(String hammerIdentify) {
        HammerIdentify = hammerIdentify;
    }

    public String getHammerName() {
        return HammerName;
    }

    public void setHammerName(String hammerName) {
        HammerName = hammerName;
    }

    public float getHammerRadius() {
        return HammerRadius;
    }

    public void setHammerRadius(float hammerRadius) {
        HammerRadius = hammerRadius;
    }

    public float getHammerHeight() {
        return HammerHeight;
    }

    public void setHammerHeight(float hammerHeight) {
        HammerHeight = hammerHeight;
    }

    public float getHammerWeight() {
        return HammerWeight;
    }

    public void setHammerWeight(float hammerWeight) {
        HammerWeight = hammerWeight;
    }



    @Override
    public ContentValues getContentValues() {
        // Id is not among the values, so the primary key column is not set from them.
        ContentValues cvs = new ContentValues();
        cvs.put("HammerIdentify", HammerIdentify);
        cvs.put("HammerName", HammerName);
        cvs.put("HammerRadius", HammerRadius);
        cvs.put("HammerHeight", HammerHeight);
        cvs.put("HammerWeight", HammerWeight);
        return cvs;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // Unlike getContentValues, this reads Id, from index 0. The cursor must return all six
        // columns in declared order, so radius sits at index 3 and weight at index 5.
        int i = 0;
        this.Id = cur.getInt(i++);
        this.HammerIdentify = cur.getString(i++);
        this.HammerName = cur.getString(i++);
        this.HammerRadius = cur.getFloat(i++);
        this.HammerHeight = cur.getFloat(i++);
        this.HammerWeight = cur.getFloat(i++);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(HammerIdentify);
        dest.writeString(HammerName);
        dest.writeFloat(HammerRadius);
        dest.writeFloat(HammerHeight);
        dest.writeFloat(HammerWeight);
    }
}
