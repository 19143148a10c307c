/*
 * Data holder for one consumption record: order id, creation time, yue, money and device serial,
 * all kept as strings.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 消费记录
 */
public class XiaofeiBean {
    private String orderId;
    private String createAt;
    private String yue;
    /**
     * money and yue are text, so parse them before comparing or adding.
     */
    private String money;
    /**
     * The serial is spelled devicesn here, unlike devsn and deviceSn in other beans; the property
     * name decides which key fills it.
     */
    private String devicesn;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDevicesn() {
        return devicesn;
    }

    public void setDevicesn(String devicesn) {
        this.devicesn = devicesn;
    }
}
