package com.cyrario.yunshuiku.bean;

/**
 * 任务列表
 */
public class RenwuList {

    /**
     * 任务列表项
     */
    public static class RenwulistBean {
    }
}
