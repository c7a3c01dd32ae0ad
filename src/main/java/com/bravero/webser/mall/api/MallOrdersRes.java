/*
 * A response extending CommonRes that returns a set of orders with their totals: amount, postage,
 * discount, rebate and payment. It also carries the goods that failed, ID-card data with its rule
 * and type, coupon data and items, and full-rebate data and items. Every member is a plain
 * accessor, so no total is computed or checked against the orders here. The values are exactly
 * what the producer set.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;
import java.util.List;

public class MallOrdersRes extends CommonRes {
    /**
     * The money totals are boxed Long values left null until set, unlike idcardType, which starts
     * at 0.
     */
    private Long amount; // 商品总价
    private Long postfee; // 邮费
    private Long discount; // 优惠
    private Long payment; // 应付价格
    private ArrayList<MallOrder> list;
    /**
     * Failed goods are kept apart from list, so a caller must read both to see every goods entry
     * of the response.
     */
    private ArrayList<MallGoods> errorGoodss; // 错误的商品列表
    private MallIDCardData idcard;
    private MallCouponData coupon;
    private List<MallCouponItem> couponItems;
    private String idcardRule;
    private Long rebate; // 返利
    private MallFullRebateData rebateData; // 满返数据
    /**
     * Initialised to 0 rather than null, so a response that never calls setIdcardType still
     * reports type 0. The setter can still store null.
     */
    private Integer idcardType=0;//身份证类型
    /**
     * Held next to rebateData and rebate without being derived from them, so the three can
     * disagree if set separately.
     */
    private List<MallFullRebateItem> rebateItems;//满返列表

    public ArrayList<MallOrder> getList() {
        return list;
    }

    public void setList(ArrayList<MallOrder> list) {
        this.list = list;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getAmount() {
        return amount;
    }

    public void setPostfee(Long postfee) {
        this.postfee = postfee;
    }

    public Long getPostfee() {
        return postfee;
    }

    public void setDiscount(Long discount) {
        this.discount = discount;
    }

    public Long getDiscount() {
        return discount;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public Long getPayment() {
        return payment;
    }

    public ArrayList<MallGoods> getErrorGoodss() {
        return errorGoodss;
    }

    public void setErrorGoodss(ArrayList<MallGoods> errorGoodss) {
        this.errorGoodss = errorGoodss;
    }

    public void setIdcard(MallIDCardData idcard) {
        this.idcard = idcard;
    }

    public MallIDCardData getIdcard() {
        return idcard;
    }

    public void setCoupon(MallCouponData coupon) {
        this.coupon = coupon;
    }

    public MallCouponData getCoupon() {
        return coupon;
    }

    public void setCouponItems(List<MallCouponItem> couponItems) {
        this.couponItems = couponItems;
    }

    public List<MallCouponItem> getCouponItems() {
        return couponItems;
    }

    public String getIdcardRule() {
        return idcardRule;
    }

    public void setIdcardRule(String idcardRule) {
        this.idcardRule = idcardRule;
    }

    public Long getRebate() {
        return rebate;
    }

    public void setRebate(Long rebate) {
        this.rebate = rebate;
    }

    public void setRebateData(MallFullRebateData rebateData) {
        this.rebateData = rebateData;
    }

    public MallFullRebateData getRebateData() {
        return rebateData;
    }

	public Integer getIdcardType() {
		return idcardType;
	}

	public void setIdcardType(Integer idcardType) {
		this.idcardType = idcardType;
	}

    public List<MallFullRebateItem> getRebateItems() {
        return rebateItems;
    }

    public void setRebateItems(List<MallFullRebateItem> rebateItems) {
        this.rebateItems = rebateItems;
    }

}
