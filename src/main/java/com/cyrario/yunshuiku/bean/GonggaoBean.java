/*
 * Data holder for one device notice: id, title, realname, creatername, creation time as text and
 * an int status.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 设备公告
 */
public class GonggaoBean {
    private int id;
    private String title;
    private String realname;
    private String creatername;
    /**
     * createtime is kept as a string as received; parse it before any date arithmetic or ordering.
     */
    private String createtime;
    /**
     * As a primitive, states reads as 0 when unset.
     */
    private int states;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
