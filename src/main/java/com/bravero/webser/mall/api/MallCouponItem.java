/*
 * Bean of one coupon held by a user. It points at its model both by mid and by a nested object,
 * and carries a status and the time it was added. The id and the object are not kept in step here.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

/**
 * A coupon the user holds, with the model it was issued from.
 */
public class MallCouponItem {
    private Long id;
    private Long uid;
    /**
     * Setting mid does not load or change model, and the reverse also holds, so model may be null
     * while mid is set.
     */
    private Long mid;
    /**
     * Boxed status code with no meaning given here; any Integer or null is stored as given.
     */
    private Integer status;
    private Date addTime;
    /**
     * Nested model object kept by reference; it is null until a caller attaches one.
     */
    private MallCouponModel model;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public MallCouponModel getModel() {
        return model;
    }

    public void setModel(MallCouponModel model) {
        this.model = model;
    }
}
