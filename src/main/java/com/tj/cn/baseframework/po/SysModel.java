/*
 * Holds one record of terminal, user, bid, area, site and work-point identifiers, plus device
 * keys, a login time and three integer status values. getContentValues writes twenty columns,
 * starting with RandomCode and ending with PileTag. fromDdCursor reads them back by index 0
 * through 19 in that same order, which is not the order the fields are declared in. Column names
 * mostly match field names, but the terminalId and siteId fields are stored under the keys
 * TerminalId and SiteId.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

public class SysModel extends DatabaseModel {
    /**
     * terminalId and siteId begin with a lower-case letter while their column keys do not.
     * Renaming either field does not change the column it is stored in.
     */
    private String terminalId;  //终端Id
    private String RandomCode;   //随机编码
    private String siteId;   //站段ID
    private String AreaId;  //标段Id
    private String AreaName; //标段名称
    private String SectName;  //站段名称
    /**
     * SiteIntervalId is public, so it can be changed directly as well as through
     * setSiteIntervalId; either way, getContentValues writes the current value.
     */
    public String SiteIntervalId;   //当前工点Id
    private String MachineId;  //设备编号
    private String BidId;
    private String BidName;
    private String ProductKey;
    private String DeviceName;
    /**
     * DeviceSecret is written and read like any other string column, and is read back at index 14.
     */
    private String DeviceSecret;
    private String Category;
    private String ProjectId;
    private String UserName;
    /**
     * State, SiteTag and PileTag are ints, so an unset value is written as 0 rather than null.
     */
    private int State;
    //工点ID是否生成的状态
    private int SiteTag;
    //桩ID是否生成的状态
    private int PileTag;

    /**
     * LoginTime is written as a long and read back with getLong at index 15.
     */
    private long LoginTime; //上次登录时间

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSectName() {
        return SectName;
    }

    /**
     * The parameter is named siteName, but it sets SectName, which is stored under the SectName
     * column.
     */
    public void setSectName(String siteName) {
        this.SectName = siteName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public void setSiteIntervalId(String siteIntervalId) {
        this.SiteIntervalId = siteIntervalId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public String getRandomCode() {
        return RandomCode;
    }

    public void setRandomCode(String randomCode) {
        RandomCode = randomCode;
    }

    public long getLoginTime() {
        return LoginTime;
    }

    public void setLoginTime(long loginTime) {
        LoginTime = loginTime;
    }


    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    public String getBidId() {
        return BidId;
    }

    public void setBidId(String bidId) {
        BidId = bidId;
    }

    public String getBidName() {
        return BidName;
    }

    public void setBidName(String bidName) {
        BidName = bidName;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceSecret() {
        return DeviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        DeviceSecret = deviceSecret;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getSiteTag() {
        return SiteTag;
    }

    public void setSiteTag(int siteTag) {
        SiteTag = siteTag;
    }

    public int getPileTag() {
        return PileTag;
    }

    public void setPileTag(int pileTag) {
        PileTag = pileTag;
    }

    /**
     * Puts twenty entries, and this order is the column order fromDdCursor expects from the query;
     * for example, RandomCode is first, LoginTime sixteenth and PileTag last.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues ctv = new ContentValues();
        ctv.put("RandomCode", RandomCode);
        ctv.put("UserName", UserName);
        ctv.put("BidId", BidId);
        ctv.put("BidName", BidName);
        ctv.put("SiteId", siteId);
        ctv.put("SectName", SectName);
        ctv.put("AreaId", AreaId);
        ctv.put("AreaName", AreaName);
        ctv.put("SiteIntervalId", SiteIntervalId);
        ctv.put("TerminalId", terminalId);
        ctv.put("MachineId", MachineId);
        ctv.put("Category", Category);
        ctv.put("ProductKey", ProductKey);
        ctv.put("DeviceName", DeviceName);
        ctv.put("DeviceSecret", DeviceSecret);
        ctv.put("LoginTime", LoginTime);
        ctv.put("State", State);
        ctv.put("ProjectId", ProjectId);
        ctv.put("SiteTag", SiteTag);
        ctv.put("PileTag", PileTag);
        return ctv;
    }

    /**
     * Assigns fields by column position, from 0 for RandomCode up to 19 for PileTag, so a query
     * that selects the columns in another order fills the wrong fields. The cursor must already be
     * on a row.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        this.RandomCode = cur.getString(0);
        this.UserName = cur.getString(1);
        this.BidId = cur.getString(2);
        this.BidName = cur.getString(3);
        this.siteId = cur.getString(4);
        this.SectName = cur.getString(5);
        this.AreaId = cur.getString(6);
        this.AreaName = cur.getString(7);
        this.SiteIntervalId = cur.getString(8);
        this.terminalId = cur.getString(9);
        this.MachineId = cur.getString(10);
        this.Category = cur.getString(11);
        this.ProductKey = cur.getString(12);
        this.DeviceName = cur.getString(13);
        this.DeviceSecret = cur.getString(14);
        this.LoginTime = cur.getLong(15);
        this.State = cur.getInt(16);
        this.ProjectId = cur.getString(17);
        this.SiteTag = cur.getInt(18);
        this.PileTag = cur.getInt(19);
    }
}
