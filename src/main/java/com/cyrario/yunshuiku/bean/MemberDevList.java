/*
 * Pairs one DeviceBean with a list of WtMemberLevelBean; both getters return the stored
 * references, so either may be null until set.
 */
package com.cyrario.yunshuiku.bean;

import java.util.List;

public class MemberDevList {

    private DeviceBean device;
    private List<WtMemberLevelBean> memlever;

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public List<WtMemberLevelBean> getMemlever() {
        return memlever;
    }

    public void setMemlever(List<WtMemberLevelBean> memlever) {
        this.memlever = memlever;
    }

}
