/*
 * Bean of one rebate offer, keyed by mid. It carries two amounts, a status and display strings.
 * This class only stores the values; it never compares an order total with condition or applies
 * the fee.
 */
package com.bravero.webser.mall.api;

/**
 * A full-rebate offer: spend condition (in fen) to get fee (in fen) back.
 */
public class MallFullRebateModel {
    private Long mid;
    /**
     * Long whole fen counts keep money exact: condition 10000 with fee 2000 means spend 100.00 to
     * get 20.00 back.
     */
    private Long condition;
    /**
     * Nothing here checks that fee is not larger than condition, or that either amount is
     * positive.
     */
    private Long fee;
    private Integer status;
    private String title;
    private String des;
    /**
     * Display text shown next to the title and des, unparsed here.
     */
    private String tag;

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Long getCondition() {
        return condition;
    }

    public void setCondition(Long condition) {
        this.condition = condition;
    }

    public Long getFee() {
        return fee;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
