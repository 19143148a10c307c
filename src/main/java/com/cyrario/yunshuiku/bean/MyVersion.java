/*
 * Carries one version record. Each string getter turns a null field into an empty string, so
 * callers can display values without null checks, while isforced is an int that reads 0 until set.
 */
package com.cyrario.yunshuiku.bean;

public class MyVersion {

    private String vercode;
    private String vername;
    private String uptime;
    private String upcontent;
    private String sender;
    private int isforced;
    private String filesrc;

    /**
     * vercode is held as a string, so any numeric use needs parsing by the caller; a null value
     * reads as "".
     */
    public String getVercode() {
        if (vercode == null) {
            return "";
        }
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public String getVername() {
        if (vername == null) {
            return "";
        }
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getUptime() {
        if (uptime == null) {
            return "";
        }
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUpcontent() {
        if (upcontent == null) {
            return "";
        }
        return upcontent;
    }

    public void setUpcontent(String upcontent) {
        this.upcontent = upcontent;
    }

    public String getSender() {
        if (sender == null) {
            return "";
        }
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getIsforced() {
        return isforced;
    }

    public void setIsforced(int isforced) {
        this.isforced = isforced;
    }

    /**
     * A null filesrc reads as "", so a caller must test for emptiness, not null, before using it.
     */
    public String getFilesrc() {
        if (filesrc == null) {
            return "";
        }
        return filesrc;
    }

    public void setFilesrc(String filesrc) {
        this.filesrc = filesrc;
    }
}
