/*
 * Serializable record of one baby's profile, with one field for each attribute and a plain getter
 * and setter for each field. Every field is a wrapper or reference type, so null means the value
 * was never set, and callers that unbox into int or boolean must check for null first. Each setter
 * stores the reference it is given, so a Date passed in is shared with the caller, and changing
 * that Date later also changes this record. The fixed serialVersionUID keeps earlier serialized
 * forms readable, so change it only when old data should be rejected.
 */
package com.bravero.webser.baby.api;

import java.io.Serializable;
import java.util.Date;

public class BabyData implements Serializable {
    private static final long serialVersionUID = 4288886875543042612L;
    private Long bid;
    private String nickName;
    private Date birthday;
    private Date edcTime; //预产期
    private String gender;
    private Integer height;
    private Integer weight;
    private Integer relativesNum;
    private Integer actiNum;
    private Date regTime;
    private String avatar;
    private String cover;    //宝宝封面照
    private Integer relationship;
    private Boolean guardian;
    private String secret;    //宝宝邀请码
    private Date vaccTime;    //疫苗最新接种年月
    private Integer beans;    //当前银豆
    private Integer blood; //血型
    private Integer right;
    private Long creator;
    /**
     * The 0, 1 and 2 codes noted here have the same values as IBaby.BABY_TYPE_NORMAL,
     * BABY_TYPE_PREGNANT and BABY_TYPE_BORNED.
     */
    private Integer babyType; // 0 正常,1 怀孕, 2 出生
    private String pCareVisible;// 待产日志是否公开
    private String defAvatar;

    public Integer getBlood() {
        return blood;
    }

    public void setBlood(Integer blood) {
        this.blood = blood;
    }

    public Integer getActiNum() {
        return actiNum;
    }

    public void setActiNum(Integer actiNum) {
        this.actiNum = actiNum;
    }

    /**
     * The accessors are named getBID and setBID rather than getBid, so under JavaBeans naming the
     * property is BID, not bid.
     */
    public void setBID(Long bid) {
        this.bid = bid;
    }

    public Long getBID() {
        return this.bid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return this.gender;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public void setRelativesNum(Integer relativesNum) {
        this.relativesNum = relativesNum;
    }

    public Integer getRelativesNum() {
        return this.relativesNum;
    }

    public void setRegTime(Date regTime) {
        this.regTime = regTime;
    }

    public Date getRegTime() {
        return this.regTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setGuardian(Boolean guardian) {
        this.guardian = guardian;
    }

    /**
     * Uses the is prefix but returns the wrapper Boolean, which is null when unset. Unboxing it in
     * an if condition throws a NullPointerException in that case.
     */
    public Boolean isGuardian() {
        return this.guardian;
    }

    public void setRelationship(Integer relationship) {
        this.relationship = relationship;
    }

    public Integer getRelationship() {
        return this.relationship;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setVaccTime(Date vaccTime) {
        this.vaccTime = vaccTime;
    }

    public Date getVaccTime() {
        return this.vaccTime;
    }

    public void setBeans(Integer beans) {
        this.beans = beans;
    }

    public Integer getBeans() {
        return this.beans;
    }

    /**
     * Both accessors for right are declared final, so a subclass cannot override how right is read
     * or written. No other accessor in this class is final.
     */
    public final Integer getRight() {
        return right;
    }

    public final void setRight(final Integer right) {
        this.right = right;
    }


    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Long getCreator() {
        return this.creator;
    }

    public void setEdcTime(Date edcTime) {
        this.edcTime = edcTime;
    }

    public Date getEdcTime() {
        return this.edcTime;
    }

    public Integer getBabyType() {
        return babyType;
    }

    public void setBabyType(Integer babyType) {
        this.babyType = babyType;
    }

    /**
     * The lower-case p after get keeps the JavaBeans property name pCareVisible. Renaming the
     * method to getPCareVisible would turn the property name into PCareVisible.
     */
    public String getpCareVisible() {
        return pCareVisible;
    }

    public void setpCareVisible(String pCareVisible) {
        this.pCareVisible = pCareVisible;
    }

    public String getDefAvatar() {
        return defAvatar;
    }

    public void setDefAvatar(String defAvatar) {
        this.defAvatar = defAvatar;
    }
}
