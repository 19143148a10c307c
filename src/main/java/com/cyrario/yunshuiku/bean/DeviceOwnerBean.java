/*
 * Data holder for a device's main account: ids, names, contact fields, supplier fields, appid and
 * role. EmpDevBean extends it, so every field here also exists on each EmpDevBean. It has only
 * getters and setters.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 设备主账号(授权)
 */
public class DeviceOwnerBean {
    /**
     * The id and userid values are stored separately. Both are primitives, so an unset value reads
     * as 0 rather than null.
     */
    private int id;
    private int userid;
    private String username;
    private String password;
    private String realname;
    /**
     * mobile and mobilewu are separate string properties; each is read and written only through
     * its own getter and setter.
     */
    private String mobile;
    private String mobilewu;
    private String suplierName;
    /**
     * suplierId pairs with suplierName. As a primitive, it reads as 0 when unset.
     */
    private int suplierId;
    private String appid;
    /**
     * role is a primitive int and defaults to 0 when no value is set.
     */
    private int role;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilewu() {
        return mobilewu;
    }

    public void setMobilewu(String mobilewu) {
        this.mobilewu = mobilewu;
    }

    public String getSuplierName() {
        return suplierName;
    }

    public void setSuplierName(String suplierName) {
        this.suplierName = suplierName;
    }

    public int getSuplierId() {
        return suplierId;
    }

    public void setSuplierId(int suplierId) {
        this.suplierId = suplierId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
