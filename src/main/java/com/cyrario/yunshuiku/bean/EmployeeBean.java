/*
 * Extends UserBean with an employee id and three counters, so an employee object also carries
 * every user field.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 员工
 */
public class EmployeeBean extends UserBean {
    private int emloyeeid;
    /**
     * The counters are primitive ints and read as 0 when not set, so an unset counter looks like
     * an empty one.
     */
    private int countlock;
    private int countdev;
    private int countgg;

    public int getEmloyeeid() {
        return emloyeeid;
    }

    public void setEmloyeeid(int emloyeeid) {
        this.emloyeeid = emloyeeid;
    }

    public int getCountlock() {
        return countlock;
    }

    public void setCountlock(int countlock) {
        this.countlock = countlock;
    }

    public int getCountdev() {
        return countdev;
    }

    public void setCountdev(int countdev) {
        this.countdev = countdev;
    }

    public int getCountgg() {
        return countgg;
    }

    public void setCountgg(int countgg) {
        this.countgg = countgg;
    }
}
