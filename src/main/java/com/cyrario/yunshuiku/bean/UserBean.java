/*
 * Data holder for a user, also inherited by EmployeeBean, so every field here appears on each
 * employee as well. It carries the token, identity and profile fields, balance and level data,
 * referral data, area fields, card fields, device fields and two counters. It has only getters and
 * setters. When it is parsed through JsonResponseParser, fastjson matches JSON keys to these
 * property names, so renaming a getter/setter pair changes which key fills it.
 */
package com.cyrario.yunshuiku.bean;

/**
 * 用户: 账号, 水滴余额(money), 邀请码与推荐人(zhituiId), 等级, 角色, 地区, 卡(cardno/cardis), 一键打水设备(devsn)
 */
public class UserBean {
    private int id;
    /**
     * token is a plain string property with no checks; whatever is set is returned as-is.
     */
    private String token;
    private String mobile;
    private String openId;
    private String nickName;
    private String avatar;
    /**
     * The balance is text, so parse it before comparing or adding; for example, "10.5" must become
     * a number before anything is subtracted from it.
     */
    private String money;
    private String invitationCode;
    /**
     * As a primitive, zhituiId reads as 0 when no referrer value was set, never null.
     */
    private int zhituiId;
    private String tuijiantime;
    private String yunka;
    /**
     * level is a number and levelName is its display text; the two are set independently, so
     * nothing here keeps them in step.
     */
    private int level;
    private String levelName;
    /**
     * multiple is kept as text, so parse it before using it as a factor.
     */
    private String multiple;
    private int role;
    private int sex;
    private int age;
    /**
     * unitcode, community and unitname are three independent strings; nothing here keeps them
     * consistent.
     */
    private String unitcode;
    private String community;
    private String unitname;
    private String cardno;
    /**
     * cardis is a primitive, so it reads as 0 when unset, separately from whether cardno is null.
     */
    private int cardis;
    private String devsn;
    private String devcommunity;
    /**
     * devis behaves the same way as cardis: 0 when unset, independent of devsn.
     */
    private int devis;
    /**
     * Both counters are primitives and default to 0.
     */
    private int countRj;
    private int countFq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getZhituiId() {
        return zhituiId;
    }

    public void setZhituiId(int zhituiId) {
        this.zhituiId = zhituiId;
    }

    public String getTuijiantime() {
        return tuijiantime;
    }

    public void setTuijiantime(String tuijiantime) {
        this.tuijiantime = tuijiantime;
    }

    public String getYunka() {
        return yunka;
    }

    public void setYunka(String yunka) {
        this.yunka = yunka;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUnitcode() {
        return unitcode;
    }

    public void setUnitcode(String unitcode) {
        this.unitcode = unitcode;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public int getCardis() {
        return cardis;
    }

    public void setCardis(int cardis) {
        this.cardis = cardis;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public String getDevcommunity() {
        return devcommunity;
    }

    public void setDevcommunity(String devcommunity) {
        this.devcommunity = devcommunity;
    }

    public int getDevis() {
        return devis;
    }

    public void setDevis(int devis) {
        this.devis = devis;
    }

    public int getCountRj() {
        return countRj;
    }

    public void setCountRj(int countRj) {
        this.countRj = countRj;
    }

    public int getCountFq() {
        return countFq;
    }

    public void setCountFq(int countFq) {
        this.countFq = countFq;
    }
}
