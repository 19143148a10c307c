/*
 * Data holder for one task record with createAt, yue and jine, all kept as strings. Parse them
 * before doing any arithmetic or ordering.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 任务记录
 */
public class RenwujiluBean {
    private String createAt;
    private String yue;
    private String jine;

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

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }
}
