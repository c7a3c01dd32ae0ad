/*
 * Links one MallGoods to its refund status code, a reason string and a num, with plain accessors.
 */
package com.bravero.webser.mall.api;

/**
 * One goods of a refund request with its refund status and the reason given when refused.
 */
public class MallRejectGoods {
    private MallGoods item;
    private Integer status;
    /**
     * Set independently of status; nothing clears it when status changes.
     */
    private String reason;
    /**
     * Boxed, so it reads null when unset rather than 0.
     */
    private Integer num;

    public MallGoods getItem() {
        return item;
    }

    public void setItem(MallGoods item) {
        this.item = item;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
