/*
 * Plain holder for one coupon record: Long ids, a Long discount, two Date stamps and the
 * MallCouponModel it refers to. Each field has a getter and setter that store and return it
 * unchanged, and a field never set reads as null. The Date and model references are kept as
 * passed, so changing a Date or the model object after setting it also changes what this record
 * returns.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

public class MallCouponData {
    private Long id;
    private Long gid;
    private Long cpid;
    private Date addTime;
    private Long oid;
    private Long discount;
    /**
     * Nothing here keeps mid equal to model.getMid(); the two are set separately.
     */
    private Long mid;
    private Date payTime;
    private MallCouponModel model;

    public Long getGid() {
        return gid;
    }

    public void setGid(Long gid) {
        this.gid = gid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setCpid(Long cpid) {
        this.cpid = cpid;
    }

    public Long getCpid() {
        return this.cpid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public Long getOid() {
        return this.oid;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Date getAddTime() {
        return this.addTime;
    }

    public void setModel(MallCouponModel model) {
        this.model = model;
    }

    public MallCouponModel getModel() {
        return this.model;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Long getMid() {
        return this.mid;
    }

    public void setDiscount(Long discount) {
        this.discount = discount;
    }

    public Long getDiscount() {
        return this.discount;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public Date getPayTime() {
        return this.payTime;
    }
}
