/*
 * Data holder for one task: id, title, money as text, int type, iscom and playmins fields, and a
 * pathurl string. It has no logic.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 任务
 */
public class RenwuBean {
    private int id;
    private String title;
    /**
     * money is text, so parse it before doing any arithmetic.
     */
    private String money;
    /**
     * type, iscom and playmins are primitive ints and read as 0 when unset.
     */
    private int type;
    private int iscom;
    private int playmins;
    /**
     * pathurl is stored and returned as given, with no checks.
     */
    private String pathurl;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIscom() {
        return iscom;
    }

    public void setIscom(int iscom) {
        this.iscom = iscom;
    }

    public int getPlaymins() {
        return playmins;
    }

    public void setPlaymins(int playmins) {
        this.playmins = playmins;
    }

    public String getPathurl() {
        return pathurl;
    }

    public void setPathurl(String pathurl) {
        this.pathurl = pathurl;
    }
}
