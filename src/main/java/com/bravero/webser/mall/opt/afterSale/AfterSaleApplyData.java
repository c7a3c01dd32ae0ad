/*
 * Extends AfterSaleApply with a uid, a reason description, a user name and phone, a logistUrl, an
 * epcnCode and an invoiceNo. Each added field is a plain property with no checks and stays null
 * until its setter runs.
 */
package com.bravero.webser.mall.opt.afterSale;

import com.bravero.webser.mall.api.afterSale.AfterSaleApply;

public class AfterSaleApplyData extends AfterSaleApply {
    private Long uid;
    private String goodsReasonDes;
    private String userName;
    /**
     * userPhone is kept as a String, which preserves leading zeros and symbols, and no format is
     * enforced.
     */
    private String userPhone;
    /**
     * logistUrl, epcnCode and invoiceNo are free strings stored as given. Nothing here checks that
     * the URL is well formed or that the codes match anything.
     */
    private String logistUrl;
    private String epcnCode;
    private String invoiceNo;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getGoodsReasonDes() {
        return goodsReasonDes;
    }

    public void setGoodsReasonDes(String goodsReasonDes) {
        this.goodsReasonDes = goodsReasonDes;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLogistUrl() {
        return logistUrl;
    }

    public void setLogistUrl(String logistUrl) {
        this.logistUrl = logistUrl;
    }

    public String getEpcnCode() {
        return epcnCode;
    }

    public void setEpcnCode(String epcnCode) {
        this.epcnCode = epcnCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

}
