/*
 * Describes a coupon template as plain fields: ids and type codes, a validity window, counts, a
 * money condition and fee, texts and flags. Each field is reached through a getter and setter
 * pair. Every accessor stores or returns its field as is, except getCondition, which turns an
 * unset condition into 0 so callers can compare it without a null check. No setter validates, so
 * ranges, the order of start and end, and the relation between the counts are left to the code
 * that fills the object.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

public class MallCouponModel {
    private Long mid;
    /**
     * Distinct from couponType; the two Integer codes are set independently, and nothing here
     * relates them.
     */
    private Integer type;
    /**
     * setStartTime and setEndTime accept any pair of dates; nothing here checks that the start
     * comes before the end.
     */
    private Date startTime;
    private Date endTime;
    private String data;
    private Integer totalCount;
    /**
     * No setter compares usedCount with totalCount, so a used count above the total is accepted as
     * is.
     */
    private Integer usedCount;
    private Integer status;
    /**
     * Stored as a nullable Long, but read through getCondition, which never yields null.
     */
    private Long condition;
    private Long fee;
    private Date publishTime;
    private Integer dispCount;
    private Integer userLimit;
    private String secret;
    private Integer freeDelivery;
    private Integer couponType;
    private Integer limitDay;
    private String title;
    private String useTitle;
    private String des;

    public Integer getLimitDay() {
        return limitDay;
    }

    public void setLimitDay(Integer limitDay) {
        this.limitDay = limitDay;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Long getMid() {
        return this.mid;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTotalCount() {
        return this.totalCount;
    }

    public void setUsedCount(Integer usedCount) {
        this.usedCount = usedCount;
    }

    public Integer getUsedCount() {
        return this.usedCount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public Date getPublishTime() {
        return this.publishTime;
    }

    public void setDispCount(Integer dispCount) {
        this.dispCount = dispCount;
    }

    public Integer getDispCount() {
        return this.dispCount;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public Long getFee() {
        return this.fee;
    }

    public void setCondition(Long condition) {
        this.condition = condition;
    }

    public Long getCondition() {
        // An unset or null condition yields 0. With nothing set, getCondition() returns 0; after
        // setCondition(500L) it returns 500. The raw field can still be null.
        return condition == null ? 0 : condition;
    }

    public void setUserLimit(Integer userLimit) {
        this.userLimit = userLimit;
    }

    public Integer getUserLimit() {
        return this.userLimit;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setFreeDelivery(Integer freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public Integer getFreeDelivery() {
        return this.freeDelivery;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return this.des;
    }

    public void setUseTitle(String useTitle) {
        this.useTitle = useTitle;
    }

    public String getUseTitle() {
        return this.useTitle;
    }
}
