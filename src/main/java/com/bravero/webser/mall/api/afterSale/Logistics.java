/*
 * Holds return shipping input: a gid, a company name, invoiceNo, epcnCode, a remark and the send
 * time, with plain accessors and no validation.
 */
package com.bravero.webser.mall.api.afterSale;

import java.util.Date;

/**
 * Shipping details the user enters when sending goods back for after-sale service.
 */
public class Logistics {
    private Long gid;
    /**
     * Stored as free text, not as a LogisticsCompany, so nothing here checks it against that list.
     */
    private String logisticsCompany;
    private String invoiceNo;
    private String epcnCode;
    private String remark;
    /**
     * The Date is kept by reference, so a later change to the caller's object shows here too.
     */
    private Date sendTime;

    public Long getGid() {
        return gid;
    }

    public void setGid(Long gid) {
        this.gid = gid;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getEpcnCode() {
        return epcnCode;
    }

    public void setEpcnCode(String epcnCode) {
        this.epcnCode = epcnCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
}
