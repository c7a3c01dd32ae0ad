/*
 * Holds one trade: tid, owner uid, a status code, the payment total, its orders, and a coupon and
 * a rebate record. All are plain fields.
 */
package com.bravero.webser.mall.api;

import java.util.List;

/**
 * A trade: the orders paid together. Amounts in fen.
 */
public class MallTrade {
    private Long tid;
    private Long uid;
    private Integer status;
    /**
     * Set on its own and not computed from orders, coupon or rebateData here, so callers must keep
     * them in agreement.
     */
    private Long payment;
    private List<MallOrder> orders;
    /**
     * coupon and rebateData may each be null, and readers must check before use.
     */
    private MallCouponData coupon;
    private MallFullRebateData rebateData;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public List<MallOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<MallOrder> orders) {
        this.orders = orders;
    }

    public MallCouponData getCoupon() {
        return coupon;
    }

    public void setCoupon(MallCouponData coupon) {
        this.coupon = coupon;
    }

    public MallFullRebateData getRebateData() {
        return rebateData;
    }

    public void setRebateData(MallFullRebateData rebateData) {
        this.rebateData = rebateData;
    }
}
