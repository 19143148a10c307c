/*
 * Extends DeviceOwnerBean with a device serial, a notice title, start and stop times and ggstates.
 * One object therefore carries both the account fields and the device notice fields.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 员工的设备与其活动公告
 */
public class EmpDevBean extends DeviceOwnerBean {
    private String devsn;
    /**
     * All time values here are strings as received, so parse them before comparing or ordering.
     */
    private String createtime;
    private String title;
    private String starttime;
    private String stoptime;
    /**
     * As a primitive, ggstates reads as 0 when unset.
     */
    private int ggstates;

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public int getGgstates() {
        return ggstates;
    }

    public void setGgstates(int ggstates) {
        this.ggstates = ggstates;
    }
}
