/*
 * Carries one row of per-user figures: a channel, a user's profile and registration time, one
 * linked record keyed by bid with its dates and counts, relation details, and a visit count and
 * time. It holds state only. Each getter returns exactly what its setter last stored, with no
 * checks, defaults or derived values. Every field is a wrapper or reference type and the class has
 * only the implicit no-argument constructor, so every field starts as null until it is set.
 * Callers must allow for null on any getter.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

public class UserKPIInfo {
    //渠道ID
    private Integer channel;
    //用户ID
    private Long uid;

    //性别
    private String gender;

    //用户出生日期
    private Date birthday;

    //注册时间
    private Date regTime;

    //宝宝ID
    private Long bid;

    //宝宝创建时间
    private Date babyRegTime;

    //宝宝出生日期
    private Date babyBirthday;

    //关联宝宝数
    private Integer babyRelNum;

    //宝宝相关动态数
    private Integer babyActNum;

    //宝宝权重
    private Integer right;

    //类型：创建者
    private Boolean isCreator;

    //关联账号添加时间
    private Date relativeRegTime;

    //关联关系
    private Integer relativeShip;

    //关联账号名称
    private String relativeName;

    /**
     * Unlike the fields above, visitNum and visitTime carry no labels in the code. They are set
     * and read like the others, and nothing here ties the two to each other.
     */
    private Integer visitNum;

    private Date visitTime;


    /**
     * The Date is kept by reference, not copied. Changing a Date after passing it in, or after
     * reading it back, changes what this object holds, and the same holds for every Date field
     * here.
     */
    public void setRegTime(Date regTime) {
        this.regTime = regTime;
    }

    public Date getRegTime() {
        return this.regTime;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getChannel() {
        return this.channel;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return this.gender;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public Long getBid() {
        return this.bid;
    }

    public void setBabyRegTime(Date babyRegTime) {
        this.babyRegTime = babyRegTime;
    }

    public Date getBabyRegTime() {
        return this.babyRegTime;
    }

    public void setBabyBirthday(Date babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public Date getBabyBirthday() {
        return this.babyBirthday;
    }

    public void setBabyRelNum(Integer babyRelNum) {
        this.babyRelNum = babyRelNum;
    }

    public Integer getBabyRelNum() {
        return this.babyRelNum;
    }

    public void setBabyActNum(Integer babyActNum) {
        this.babyActNum = babyActNum;
    }

    public Integer getBabyActNum() {
        return this.babyActNum;
    }

    /**
     * The property is reached through getIsCreator and setIsCreator. It may be null as well as
     * true or false, so unboxing it straight into a boolean can throw.
     */
    public void setIsCreator(Boolean isCreator) {
        this.isCreator = isCreator;
    }

    public Boolean getIsCreator() {
        return this.isCreator;
    }
    
    public void setRight(Integer right) {
        this.right = right;
    }

    public Integer getRight() {
        return this.right;
    }

    public void setRelativeRegTime(Date relativeRegTime) {
        this.relativeRegTime = relativeRegTime;
    }

    public Date getRelativeRegTime() {
        return this.relativeRegTime;
    }

    public void setRelativeShip(Integer relativeShip) {
        this.relativeShip = relativeShip;
    }

    public Integer getRelativeShip() {
        return this.relativeShip;
    }

    public void setRelativeName(String relativeName) {
        this.relativeName = relativeName;
    }

    public String getRelativeName() {
        return this.relativeName;
    }
    
    public void setVisitNum(Integer visitNum) {
        this.visitNum = visitNum;
    }

    public Integer getVisitNum() {
        return this.visitNum;
    }

    public void setVisitTime(Date visitTime) {
        this.visitTime = visitTime;
    }

    public Date getVisitTime() {
        return this.visitTime;
    }
}
