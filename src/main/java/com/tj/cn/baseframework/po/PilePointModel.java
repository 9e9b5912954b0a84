/*
 * Holds one pile point of a site, with its design and measured coordinates, lengths, status and
 * zone, and moves it between several forms: a database row through the @Table and @Column
 * annotations, getContentValues and fromDdCursor; JSON through Gson names; and Android Parcels.
 * The row path and the Parcel path use different field orders. getContentValues and fromDdCursor
 * share one order that starts UUID, PileName, DesignX, while the Parcel constructor and
 * writeToParcel follow the field declarations. equals and hashCode rest on UUID alone, and clone
 * copies all twenty-one fields into a fresh instance.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Column;
import com.tj.cn.baseframework.bus.db.dbhelper.db.FieldType;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;

import net.sqlcipher.Cursor;

import java.util.Objects;

/**
 * 桩基信息表
 */
@Table(name = "PilePointModel")
public class PilePointModel extends DatabaseModel implements Parcelable {
	@Column(fieldName = "UUID")
	private String UUID;                      //主键
	@Column(fieldName = "SiteIntervalId")
	private String SiteIntervalId;            //区间编号
	@Column(fieldName = "Row", type = FieldType.INTEGER)
	private int Row;                          //排序
	@Column(fieldName = "Sequence", type = FieldType.INTEGER)
	private int Sequence;                      //顺序
	@Column(fieldName = "PileName")
	private String PileName;                  //桩号
	/**
	 * Design and measured X and Y are doubles stored as REAL and parceled with writeDouble, while
	 * the heights DesignH and InfactH are floats.
	 */
	@Column(fieldName = "DesignX",type = FieldType.REAL)
	private double DesignX;                    //坐标X
	@Column(fieldName = "DesignY",type = FieldType.REAL)
	private double DesignY;                    //坐标Y
	@Column(fieldName = "DesignH",type = FieldType.REAL)
	private float DesignH;                    //桩顶标高
	@Column(fieldName = "IsFinish", type = FieldType.INTEGER)
	private int IsFinish;                     //是否完成
	@Column(fieldName = "InfactX",type = FieldType.REAL)
	private double InfactX;                    //实测X
	@Column(fieldName = "InfactY",type = FieldType.REAL)
	private double InfactY;                    //实测Y
	@Column(fieldName = "InfactH",type = FieldType.REAL)
	private float InfactH;                    //桩顶标高实测
	@Column(fieldName = "PileDiameter",type = FieldType.INTEGER)
	private int PileDiameter;                  //桩径
	@Column(fieldName = "DpLength",type = FieldType.INTEGER)
	private int DpLength;                     //打桩长度
	@Column(fieldName = "CpLength",type = FieldType.REAL)
	private float CpLength;                   //承台桩长
	@Column(fieldName = "IsStatus",type = FieldType.INTEGER)
	private int IsStatus;                     //状态
	@Column(fieldName = "SiteId")
	private String SiteId;                    //所属项目
	//所属区域
	@SerializedName("ZoneId")
	@Column(fieldName = "AreaId")
	private String AreaId;
	//所属区域
	@Column(fieldName = "PilingZoneName")
	private String PilingZoneName;
	/**
	 * 桩role
	 */
	@SerializedName("AreaId")
	@Column(fieldName = "Rid",type = FieldType.INTEGER)
	private long Rid;
	/**
	 * 能量
	 */
	@Column(fieldName = "Energy",type = FieldType.REAL)
	private float Energy;

	/**
	 * Empty constructor for use before fromDdCursor or the setters fill the fields; until then
	 * every number is zero and every String is null.
	 */
	public PilePointModel(){

	}
	/**
	 * Reads in declaration order, matching writeToParcel and not the cursor order. Unnamed Parcel
	 * values make the two methods depend on each other, so they must be changed together and in
	 * step.
	 */
	protected PilePointModel(Parcel in) {
		UUID = in.readString();
		SiteIntervalId = in.readString();
		Row = in.readInt();
		Sequence = in.readInt();
		PileName = in.readString();
		DesignX = in.readDouble();
		DesignY = in.readDouble();
		DesignH = in.readFloat();
		IsFinish = in.readInt();
		InfactX = in.readDouble();
		InfactY = in.readDouble();
		InfactH = in.readFloat();
		PileDiameter = in.readInt();
		DpLength = in.readInt();
		CpLength = in.readFloat();
		IsStatus = in.readInt();
		SiteId = in.readString();
		AreaId = in.readString();
		PilingZoneName = in.readString();
		Rid = in.readLong();
		Energy = in.readFloat();
	}

	/**
	 * Parcelable entry point: createFromParcel delegates to the Parcel constructor, and newArray
	 * sizes typed arrays.
	 */
	public static final Creator<PilePointModel> CREATOR = new Creator<PilePointModel>() {
		@Override
		public PilePointModel createFromParcel(Parcel in) {
			return new PilePointModel(in);
		}

		@Override
		public PilePointModel[] newArray(int size) {
			return new PilePointModel[size];
		}
	};

	@Override
	public ContentValues getContentValues() {
		// Keys match the @Column field names. They are put in the same sequence that fromDdCursor
		// reads by index, which lets the two be checked against each other when a column is added.
		ContentValues cvs = new ContentValues();
		cvs.put("UUID", this.UUID);
		cvs.put("PileName", this.PileName);
		cvs.put("DesignX", this.DesignX);
		cvs.put("DesignY", this.DesignY);
		cvs.put("DesignH", this.DesignH);
		cvs.put("IsFinish", this.IsFinish);
		cvs.put("InfactX", this.InfactX);
		cvs.put("InfactY", this.InfactY);
		cvs.put("InfactH", this.InfactH);
		cvs.put("PileDiameter", this.PileDiameter);
		cvs.put("Row", this.Row);
		cvs.put("Sequence", this.Sequence);
		cvs.put("SiteIntervalId", this.SiteIntervalId);
		cvs.put("DpLength", this.DpLength);
		cvs.put("CpLength", this.CpLength);
		cvs.put("IsStatus", this.IsStatus);
		cvs.put("SiteId", SiteId);
		// AreaId is stored under the column AreaId, but Gson fills it from the JSON key ZoneId,
		// while a JSON AreaId value goes into Rid. For {"ZoneId":"Z1","AreaId":5}, the model gets
		// AreaId "Z1" and Rid 5.
		cvs.put("AreaId", AreaId);
		cvs.put("PilingZoneName", PilingZoneName);
		cvs.put("Rid", Rid);
		cvs.put("Energy", Energy);
		return cvs;
	}

	@Override
	public void fromDdCursor(Cursor cursor) {
		// Reads by position, so the query must return UUID at 0, PileName at 1, the coordinates
		// and heights at 2 to 8, and so on through Energy at 20. This follows the key sequence in
		// getContentValues, not the field declaration order. Rid is read with getLong to keep its
		// 64-bit range.
		this.UUID = cursor.getString(0);
		this.PileName = cursor.getString(1);
		this.DesignX = cursor.getDouble(2);
		this.DesignY = cursor.getDouble(3);
		this.DesignH = cursor.getFloat(4);
		this.IsFinish = cursor.getInt(5);
		this.InfactX = cursor.getDouble(6);
		this.InfactY = cursor.getDouble(7);
		this.InfactH = cursor.getFloat(8);
		this.PileDiameter = cursor.getInt(9);
		this.Row = cursor.getInt(10);
		this.Sequence = cursor.getInt(11);
		this.SiteIntervalId = cursor.getString(12);
		this.DpLength = cursor.getInt(13);
		this.CpLength = cursor.getFloat(14);
		this.IsStatus = cursor.getInt(15);
		this.SiteId = cursor.getString(16);
		this.AreaId = cursor.getString(17);
		this.PilingZoneName = cursor.getString(18);
		this.Rid = cursor.getLong(19);
		this.Energy = cursor.getFloat(20);
	}

	public int getDpLength() {
		return DpLength;
	}
	public void setDpLength(int dpLength) {
		this.DpLength = dpLength;
	}

	public float getCpLength() {
		return CpLength;
	}
	public void setCpLength(float cpLength) {
		this.CpLength = cpLength;
	}

	public int getRow() {
		return this.Row;
	}
	public void setRow(int row) {
		this.Row = row;
	}
	public int getSequence() {
		return this.Sequence;
	}
	public void setSequence(int sequence) {
		this.Sequence = sequence;
	}
	public String getUUID() {
		return this.UUID;
	}
	public void setUUID(String UUID) {
		this.UUID = UUID;
	}
	public String getPileName() {
		return this.PileName;
	}
	public void setPileName(String pileName) {
		this.PileName = pileName;
	}
	public double getDesignX() {
		return this.DesignX;
	}
	public void setDesignX(double designX) {
		this.DesignX = designX;
	}
	public double getDesignY() {
		return this.DesignY;
	}
	public void setDesignY(double designY) {
		this.DesignY = designY;
	}
	public float getDesignH() {
		return this.DesignH;
	}
	public void setDesignH(float designH) {
		this.DesignH = designH;
	}
	public int getIsFinish() {
		return this.IsFinish;
	}
	public void setIsFinish(int isFinish) {
		this.IsFinish = isFinish;
	}
	public double getInfactX() {
		return this.InfactX;
	}
	public void setInfactX(double infactX) {
		this.InfactX = infactX;
	}
	public double getInfactY() {
		return this.InfactY;
	}
	public void setInfactY(double infactY) {
		this.InfactY = infactY;
	}
	public float getInfactH() {
		return this.InfactH;
	}
	public void setInfactH(float infactH) {
		this.InfactH = infactH;
	}
	public int getPileDiameter() {
		return this.PileDiameter;
	}
	public void setPileDiameter(int pileDiameter) {
		this.PileDiameter = pileDiameter;
	}
	public String getSiteIntervalId() {
		return this.SiteIntervalId;
	}
	public void setSiteIntervalId(String siteIntervalId) {
		this.SiteIntervalId = siteIntervalId;
	}
	public int getIsStatus() {
		return this.IsStatus;
	}
	public void setIsStatus(int isStatus) {
		this.IsStatus = isStatus;
	}
	public String getSiteId() {
		return this.SiteId;
	}
	public void setSiteId(String siteId) {
		this.SiteId = siteId;
	}
	public String getAreaId() {
		return this.AreaId;
	}
	public void setAreaId(String areaId) {
		this.AreaId = areaId;
	}
	public String getPilingZoneName() {
		return this.PilingZoneName;
	}
	public void setPilingZoneName(String pilingZoneName) {
		this.PilingZoneName = pilingZoneName;
	}
	public long getRid() {
		return this.Rid;
	}
	public void setRid(long rid) {
		this.Rid = rid;
	}
	public float getEnergy() {
		return this.Energy;
	}
	public void setEnergy(float energy) {
		this.Energy = energy;
	}

	@Override
	public PilePointModel clone() {
		// Builds a new instance through the setters instead of calling super.clone, so it cannot
		// throw CloneNotSupportedException. Every field is copied; String fields share the same
		// instances, which needs no deeper copy because String values cannot change.
		PilePointModel temp = new PilePointModel();

		temp.setUUID(this.getUUID());
		temp.setSiteIntervalId(this.getSiteIntervalId());
		temp.setRow(this.getRow());
		temp.setSequence(this.getSequence());
		temp.setPileName(this.getPileName());
		temp.setDesignX(this.getDesignX());
		temp.setDesignY(this.getDesignY());
		temp.setDesignH(this.getDesignH());
		temp.setIsFinish(this.getIsFinish());
		temp.setInfactX(this.getInfactX());
		temp.setInfactY(this.getInfactY());
		temp.setInfactH(this.getInfactH());
		temp.setPileDiameter(this.getPileDiameter());
		temp.setDpLength(this.getDpLength());
		temp.setCpLength(this.getCpLength());
		temp.setIsStatus(this.getIsStatus());
		temp.setSiteId(this.getSiteId());
		temp.setAreaId(this.getAreaId());
		temp.setPilingZoneName(this.getPilingZoneName());
		temp.setRid(this.getRid());
		temp.setEnergy(this.getEnergy());

		// The copy equals this object and has the same hashCode, because both compare UUID only,
		// until either UUID is changed.
		return temp;
	}
	@Override
	public int describeContents() {
		// Zero means the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must mirror the Parcel constructor exactly: two Strings, two ints, a String, two
		// doubles, a float and so on, with Rid going out as a long and Energy last.
		dest.writeString(UUID);
		dest.writeString(SiteIntervalId);
		dest.writeInt(Row);
		dest.writeInt(Sequence);
		dest.writeString(PileName);
		dest.writeDouble(DesignX);
		dest.writeDouble(DesignY);
		dest.writeFloat(DesignH);
		dest.writeInt(IsFinish);
		dest.writeDouble(InfactX);
		dest.writeDouble(InfactY);
		dest.writeFloat(InfactH);
		dest.writeInt(PileDiameter);
		dest.writeInt(DpLength);
		dest.writeFloat(CpLength);
		dest.writeInt(IsStatus);
		dest.writeString(SiteId);
		dest.writeString(AreaId);
		dest.writeString(PilingZoneName);
		dest.writeLong(Rid);
		dest.writeFloat(Energy);
	}
	@Override
	public boolean equals(Object obj) {
		// A null argument or another type gives false. Otherwise equality depends only on UUID, so
		// two models with the same UUID but different coordinates or status are equal.
		if(!(obj instanceof PilePointModel))return false;
		return Objects.equals(((PilePointModel) obj).getUUID(), getUUID());
	}
	@Override
	public int hashCode() {
		// Built from UUID alone to stay consistent with equals, so equal models hash alike; a null
		// UUID gives 0, and two models with null UUIDs are equal. Changing UUID while a model is
		// in a HashSet or is a HashMap key leaves it in the wrong bucket.
		return Objects.hashCode(getUUID());
	}
}
