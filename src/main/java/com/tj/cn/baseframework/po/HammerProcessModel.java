/*
 * Holds one hammer-blow record of a pile-driving process and moves it between three forms:
 * database rows through getContentValues and fromDdCursor, Android Parcels through writeToParcel
 * and the Parcel constructor, and plain getters and setters. The row and Parcel forms list the
 * fields in one fixed order, so a field that is added or moved must be changed in every one of
 * these methods together. getContentValues leaves Id out while fromDdCursor reads it from column
 * 0, so a row written from these values gets whatever Id the table assigns, not this object's Id.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

/**
 * 打桩过程表
 */
public class HammerProcessModel extends DatabaseModel implements Parcelable {
	/**
	 * ID
	 */
	private int Id;
	/**
	 * uuid
	 */
	private String UUID;
	/**
	 * 时间
	 */
	private long Time;
	/**
	 * 锤次
	 */
	private int Hammer;
	/**
	 * 贯入度
	 */
	private float Penetration;
	/**
	 * 上升时间
	 */
	private int RaiseTime;
	/**
	 * 下降时间
	 */
	private int DropTime;
	/**
	 * 停锤时间
	 */
	private int RTT;
	/**
	 * 循环时间
	 */
	private int AllTime;
	/**
	 * 桩批次
	 */
	private int PipeOrder;
	/**
	 * 剩余桩长
	 */
	private float Surplus;
	/**
	 * 落锤高度
	 */
	private float DropHeight;
	/**
	 * 夯击能
	 */
	private float TampingEnergy;

	/**
	 * Empty constructor for use before fromDdCursor or the setters fill the fields; until then
	 * every number is zero and UUID is null.
	 */
	public HammerProcessModel(){

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: Id, UUID, Time, then the
	 * ints and floats. Parcel values carry no names, so swapping two reads of the same type
	 * silently exchanges their values, and a type mismatch shifts every later read.
	 */
	protected HammerProcessModel(Parcel in) {
		Id = in.readInt();
		UUID = in.readString();
		Time = in.readLong();
		Hammer = in.readInt();
		Penetration = in.readFloat();
		RaiseTime = in.readInt();
		DropTime = in.readInt();
		RTT = in.readInt();
		AllTime = in.readInt();
		PipeOrder = in.readInt();
		Surplus = in.readFloat();
		DropHeight = in.readFloat();
		TampingEnergy = in.readFloat();
	}

	/**
	 * Required by Parcelable: Android calls createFromParcel to rebuild an instance from a Parcel
	 * and newArray to size arrays of them.
	 */
	public static final Creator<HammerProcessModel> CREATOR = new Creator<HammerProcessModel>() {
		@Override
		public HammerProcessModel createFromParcel(Parcel in) {
			return new HammerProcessModel(in);
		}

		@Override
		public HammerProcessModel[] newArray(int size) {
			return new HammerProcessModel[size];
		}
	};

	/**
	 * 获取ID
	 *
	 * @return ID
	 */
	public int getId() {
		return this.Id;
	}

	/**
	 * 设置ID
	 *
	 * @param id id
	 */
	public void setId(int id) {
		this.Id = id;
	}

	/**
	 * 获取UUID
	 *
	 * @return uuid
	 */
	public String getUUID() {
		return this.UUID;
	}

	/**
	 * 设置UUID
	 *
	 * @param UUID uuid
	 */
	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	/**
	 * 获取时间
	 *
	 * @return 时间
	 */
	public long getTime() {
		return this.Time;
	}

	/**
	 * 设置时间
	 *
	 * @param time 时间
	 */
	public void setTime(long time) {
		this.Time = time;
	}

	/**
	 * 锤次
	 *
	 * @return 锤次
	 */
	public int getHammer() {
		return this.Hammer;
	}

	/**
	 * 设置锤次
	 *
	 * @param number 锤次
	 */
	public void setHammer(int number) {
		this.Hammer = number;
	}

	/**
	 * 贯入度
	 *
	 * @return 贯入度
	 */
	public float getPenetration() {
		return this.Penetration;
	}

	/**
	 * 设置贯入度
	 *
	 * @param penetration 贯入度
	 */
	public void setPenetration(float penetration) {
		this.Penetration = penetration;
	}

	/**
	 * 上升时间
	 *
	 * @return 上升时间
	 */
	public int getRaiseTime() {
		return this.RaiseTime;
	}

	/**
	 * 设置上升时间
	 *
	 * @param raiseTime 上升时间
	 */
	public void setRaiseTime(int raiseTime) {
		this.RaiseTime = raiseTime;
	}

	/**
	 * 下降时间
	 *
	 * @return 下降时间
	 */
	public int getDropTime() {
		return this.DropTime;
	}

	/**
	 * 设置下降时间
	 *
	 * @param dropTime 下降时间
	 */
	public void setDropTime(int dropTime) {
		this.DropTime = dropTime;
	}

	/**
	 * 停锤时间
	 *
	 * @return 停锤时间
	 */
	public int getRTT() {
		return this.RTT;
	}

	/**
	 * 设置停锤时间
	 *
	 * @param RTT 停锤时间
	 */
	public void setRTT(int RTT) {
		this.RTT = RTT;
	}

	/**
	 * 循环时间
	 *
	 * @return 循环时间
	 */
	public int getAllTime() {
		return this.AllTime;
	}

	/**
	 * 设置循环时间
	 *
	 * @param allTime 循环时间
	 */
	public void setAllTime(int allTime) {
		this.AllTime = allTime;
	}

	/**
	 * 桩批次
	 *
	 * @return 桩批次
	 */
	public int getPipeOrder() {
		return this.PipeOrder;
	}

	/**
	 * 设置桩批次
	 *
	 * @param pipeOrder 桩批次
	 */
	public void setPipeOrder(int pipeOrder) {
		this.PipeOrder = pipeOrder;
	}

	/**
	 * 剩余桩长
	 *
	 * @return 剩余桩长
	 */
	public float getSurplus() {
		return this.Surplus;
	}

	/**
	 * 设置剩余桩长
	 *
	 * @param surplus 剩余桩长
	 */
	public void setSurplus(float surplus) {
		this.Surplus = surplus;
	}

	/**
	 * 落锤高度
	 *
	 * @return 落锤高度
	 */
	public float getDropHeight() {
		return this.DropHeight;
	}

	/**
	 * 设置落锤高度
	 *
	 * @param dropHeight 落锤高度
	 */
	public void setDropHeight(float dropHeight) {
		this.DropHeight = dropHeight;
	}

	/**
	 * 夯击能
	 *
	 * @return 夯击能
	 */
	public float getTampingEnergy() {
		return this.TampingEnergy;
	}

	/**
	 * 设置夯击能
	 *
	 * @param tampingEnergy 夯击能
	 */
	public void setTampingEnergy(float tampingEnergy) {
		this.TampingEnergy = tampingEnergy;
	}

	@Override
	public ContentValues getContentValues() {
		// Keys match the field names. Id is not put, so an insert built from these values leaves
		// Id to the table, and an update built from them keeps the row's existing Id.
		ContentValues contentValues = new ContentValues();
		contentValues.put("UUID", this.UUID);
		// Time is a long and goes in as a Long, keeping its full 64-bit range.
		contentValues.put("Time", this.Time);
		contentValues.put("Hammer", this.Hammer);
		contentValues.put("Penetration", this.Penetration);
		contentValues.put("RaiseTime", this.RaiseTime);
		contentValues.put("DropTime", this.DropTime);
		contentValues.put("RTT", this.RTT);
		contentValues.put("AllTime", this.AllTime);
		contentValues.put("PipeOrder", this.PipeOrder);
		contentValues.put("Surplus", this.Surplus);
		contentValues.put("DropHeight", this.DropHeight);
		contentValues.put("TampingEnergy", this.TampingEnergy);
		return contentValues;
	}

	@Override
	public void fromDdCursor(Cursor cursor) {
		// Reads by position, not by name, so the query must return Id at 0, UUID at 1, Time at 2
		// and so on through TampingEnergy at 12. A query that selects fewer columns or uses
		// another order gives wrong or failing reads.
		this.Id = cursor.getInt(0);
		this.UUID = cursor.getString(1);
		this.Time = cursor.getLong(2);
		this.Hammer = cursor.getInt(3);
		this.Penetration = cursor.getFloat(4);
		this.RaiseTime = cursor.getInt(5);
		this.DropTime = cursor.getInt(6);
		this.RTT = cursor.getInt(7);
		this.AllTime = cursor.getInt(8);
		this.PipeOrder = cursor.getInt(9);
		this.Surplus = cursor.getFloat(10);
		this.DropHeight = cursor.getFloat(11);
		this.TampingEnergy = cursor.getFloat(12);
	}

	@Override
	public int describeContents() {
		// Zero means the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must mirror the Parcel constructor field for field; a field written here at
		// position n has to be read at position n there too.
		dest.writeInt(Id);
		dest.writeString(UUID);
		dest.writeLong(Time);
		dest.writeInt(Hammer);
		dest.writeFloat(Penetration);
		dest.writeInt(RaiseTime);
		dest.writeInt(DropTime);
		dest.writeInt(RTT);
		dest.writeInt(AllTime);
		dest.writeInt(PipeOrder);
		dest.writeFloat(Surplus);
		dest.writeFloat(DropHeight);
		dest.writeFloat(TampingEnergy);
	}
}
