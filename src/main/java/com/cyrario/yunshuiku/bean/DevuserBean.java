/*
 * Data holder for one device-use application: the applicant's ids, names and mobile, the device
 * name and an int state. It has no logic.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 设备使用申请
 */
public class DevuserBean {
    /**
     * Both ids are primitives and read as 0 when unset.
     */
    private int id;
    private int userid;
    private String nickName;
    private String realName;
    private String devname;
    private String mobile;
    /**
     * As a primitive, state reads as 0 when no value was set, so an unset state cannot be told
     * apart from a real 0.
     */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
