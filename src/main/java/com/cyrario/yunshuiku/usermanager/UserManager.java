/*
 * Holds the logged-in user in memory as a single enum instance that every caller in the process
 * shares. login replaces the user and login(null) logs out. getToken and getMobile return null
 * when nobody is logged in.
 */
package com.cyrario.yunshuiku.usermanager;

import com.cyrario.yunshuiku.bean.UserBean;

/**
 * 当前登录的用户, 登录时保存, login(null) 退出
 */
public enum UserManager {
    INSTANCE;

    private UserBean user;

    public void login(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        return user;
    }

    public String getToken() {
        return user == null ? null : user.getToken();
    }

    public String getMobile() {
        return user == null ? null : user.getMobile();
    }

    /**
     * This getter and the ones below dereference user directly, so they require a logged-in user.
     */
    public String getNickName() {
        return user.getNickName();
    }

    public String getAvatar() {
        return user.getAvatar();
    }

    public int getAge() {
        return user.getAge();
    }

    public int getSex() {
        return user.getSex();
    }

    public int getLevel() {
        return user.getLevel();
    }

    public String getUnitcode() {
        return user.getUnitcode();
    }

    public String getCommunity() {
        return user.getCommunity();
    }
}
