/*
 * Holds one device's record as plain get/set pairs. Setters store values unchanged, while several
 * string getters swap a null for a display placeholder, so a null written through a setter comes
 * back as text, not null. Int fields read 0 until set, and the string getters without a fallback
 * may return null.
 */
package com.cyrario.yunshuiku.bean;

public class DeviceBean {

    private String createtime;
    private int isauth;
    private String devId;
    private String devlimit;
    private String devlimited;
    /**
     * Int fields such as id, userid, devType and ownerId default to 0, so an unset value cannot be
     * told apart from a real 0.
     */
    private int id;
    private String devsn;
    private String supplier;
    private int userid;
    private String zong;
    private String zhou;
    private String todayincom;
    private String ownername;
    private int devType;
    private String localx;
    private String localy;
    private String community;
    private int ownerId;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    /**
     * Returns "无" only while devlimit is null; an empty string is returned as it is, since only
     * null is checked.
     */
    public String getDevlimit() {
        if (devlimit == null) {
            return "无";
        }
        return devlimit;
    }

    public void setDevlimit(String devlimit) {
        this.devlimit = devlimit;
    }

    public String getDevlimited() {
        if (devlimited == null) {
            return "无";
        }
        return devlimited;
    }

    public void setDevlimited(String devlimited) {
        this.devlimited = devlimited;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * Same null rule as getDevlimit: a null zong reads as "无", while getZhou next to it has no
     * such fallback and can return null.
     */
    public String getZong() {
        if (zong == null) {
            return "无";
        }
        return zong;
    }

    public void setZong(String zong) {
        this.zong = zong;
    }

    public String getZhou() {
        return zhou;
    }

    public void setZhou(String zhou) {
        this.zhou = zhou;
    }

    /**
     * A null todayincom reads as "无"; the value stays a string, so any numeric use needs parsing
     * by the caller.
     */
    public String getTodayincom() {
        if (todayincom == null) {
            return "无";
        }
        return todayincom;
    }

    public void setTodayincom(String todayincom) {
        this.todayincom = todayincom;
    }

    public String getOwnername() {
        if (ownername == null) {
            return "无";
        }
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    /**
     * localx and localy are kept as strings with no null fallback, so either getter can return
     * null.
     */
    public String getLocalx() {
        return localx;
    }

    public void setLocalx(String localx) {
        this.localx = localx;
    }

    public String getLocaly() {
        return localy;
    }

    public void setLocaly(String localy) {
        this.localy = localy;
    }

    /**
     * Uses a different placeholder, "未填写名称", for a null community; an empty string passes through
     * unchanged.
     */
    public String getCommunity() {
        if (community == null) {
            return "未填写名称";
        }
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }
}
