/*
 * Value holder for a full-rebate entry with a mid, a rebate and a title, filled by setters, by the
 * three-argument constructor or from a MallFullRebateModel.
 */
package com.bravero.webser.mall.api;

public class MallFullRebateData {
    private Long mid;
    private Long rebate;
    private String title;

    public MallFullRebateData() {
    }

    public MallFullRebateData(Long mid, Long rebate, String title) {
        this.mid = mid;
        this.rebate = rebate;
        this.title = title;
    }

    /**
     * Copies the model's mid, fee and title once, with fee becoming rebate. Later changes to the
     * model do not reach this object, and a null model throws NullPointerException at the first
     * getter call.
     */
    public MallFullRebateData(MallFullRebateModel model) {
        this.mid = model.getMid();
        this.rebate = model.getFee();
        this.title = model.getTitle();
    }

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Long getRebate() {
        return rebate;
    }

    public void setRebate(Long rebate) {
        this.rebate = rebate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
