/*
 * Plain data holder for one recharge record, filled through its setters and read through its
 * getters; it has no logic of its own.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 充值记录
 */
public class ChongzhiBean {
    private String createtime;
    private String yue;
    /**
     * orderstats is a primitive int, so an unset value reads as 0. ordertype is an Integer and can
     * stay null.
     */
    private int orderstats;
    /**
     * Amounts are kept as text, so parse them before comparing or adding.
     */
    private String money;
    private Integer ordertype;
    private String cardno;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public int getOrderstats() {
        return orderstats;
    }

    public void setOrderstats(int orderstats) {
        this.orderstats = orderstats;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Integer getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(Integer ordertype) {
        this.ordertype = ordertype;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
}
