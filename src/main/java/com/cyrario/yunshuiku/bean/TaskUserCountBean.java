/*
 * Holds six count values, all as strings, with plain get/set pairs and no null fallback, so any
 * getter returns null until its setter has run.
 */
package com.cyrario.yunshuiku.bean;

public class TaskUserCountBean {

    /**
     * Counts are strings, not numbers, so arithmetic or comparison needs parsing first, and a
     * non-numeric value would fail at that point, not here.
     */
    private String countall;
    private String countsec;
    private String countfail;
    private String countmouth;
    private String countmouthfail;
    private String countCurMouthFail;

    public String getCountall() {
        return countall;
    }

    public void setCountall(String countall) {
        this.countall = countall;
    }

    public String getCountsec() {
        return countsec;
    }

    public void setCountsec(String countsec) {
        this.countsec = countsec;
    }

    public String getCountfail() {
        return countfail;
    }

    public void setCountfail(String countfail) {
        this.countfail = countfail;
    }

    public String getCountmouth() {
        return countmouth;
    }

    public void setCountmouth(String countmouth) {
        this.countmouth = countmouth;
    }

    public String getCountmouthfail() {
        return countmouthfail;
    }

    public void setCountmouthfail(String countmouthfail) {
        this.countmouthfail = countmouthfail;
    }

    public String getCountCurMouthFail() {
        return countCurMouthFail;
    }

    public void setCountCurMouthFail(String countCurMouthFail) {
        this.countCurMouthFail = countCurMouthFail;
    }
}
