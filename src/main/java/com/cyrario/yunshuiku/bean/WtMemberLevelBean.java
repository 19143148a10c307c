/*
 * Data holder for one member level of a device: id, device serial, level name, multipleNum and
 * levelAmount as text, and a level number.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 设备会员等级
 */
public class WtMemberLevelBean {
    /**
     * id and levelNum are boxed Integers and can be null when unset, so unboxing them into int
     * without a null check throws NullPointerException.
     */
    private Integer id;
    private String deviceSn;
    private String levelName;
    /**
     * multipleNum and levelAmount are strings, so parse them before doing any arithmetic.
     */
    private String multipleNum;
    private Integer levelNum;
    private String levelAmount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getMultipleNum() {
        return multipleNum;
    }

    public void setMultipleNum(String multipleNum) {
        this.multipleNum = multipleNum;
    }

    public Integer getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(Integer levelNum) {
        this.levelNum = levelNum;
    }

    public String getLevelAmount() {
        return levelAmount;
    }

    public void setLevelAmount(String levelAmount) {
        this.levelAmount = levelAmount;
    }
}
