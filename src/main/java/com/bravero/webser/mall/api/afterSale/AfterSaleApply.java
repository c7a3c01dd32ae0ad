/*
 * Holds one after-sale request as plain state: the goods and order it refers to, the request's own
 * id, the chosen type and reason, a return quantity and a refund amount each paired with an upper
 * limit, free-text notes, a proof payload kept as a JSON string, and timestamps plus a status.
 * Each getter returns exactly what its setter last stored, with no checks or conversions, so any
 * rule linking the fields has to be enforced by the code that fills or reads the object.
 */
package com.bravero.webser.mall.api.afterSale;

import java.util.Date;

/**
 * 申请售后
 *
 */
public class AfterSaleApply {

    private Long gid;//商品gid

    private Long oid;//订单id

    private Long id; //售后申请id

    /**
     * Type and status are boxed Integer codes whose meanings are not defined in this class; null
     * means the value was never set.
     */
    private Integer afterSaleType;//售后类型
    
    private Long returnGoodsReason;// 退货原因
    
    private String afterSaleDes;//售后描述
    
    /**
     * Nothing here keeps returnGoodsNum within returnGoodsNumLimit: a limit of 3 and a count of 5
     * are both stored as given, so any check that the count stays within the limit happens outside
     * this class.
     */
    private Integer returnGoodsNum;//退货数量
    
    private Integer returnGoodsNumLimit;//最大退货数量
    
    /**
     * The same holds for the amount: setRefundAmount accepts a value above refundAmountLimit,
     * since no comparison is made here.
     */
    private Long refundAmount;//退货金额
    
    private Long refundAmountLimit;//最大退货金额
    
    private String returnGoodsDes;//退货说明
    
    private String desUrl;//关于服务描述跳转的url
    
    /**
     * The proof is kept as a raw JSON string that this class never parses, so malformed JSON only
     * surfaces in whatever code reads it.
     */
    private String proofJson;//售后凭证

    /**
     * addTime, updateTime and endDate keep the Date objects passed in, not copies, so changing a
     * Date after setting it, or one returned by a getter, also changes this object's value.
     */
    private Date addTime;

    private Date updateTime;

    private Integer status;

    private Date endDate;

    public Integer getAfterSaleType() {
        return afterSaleType;
    }

    public void setAfterSaleType(Integer afterSaleType) {
        this.afterSaleType = afterSaleType;
    }

    public String getAfterSaleDes() {
        return afterSaleDes;
    }

    public void setAfterSaleDes(String afterSaleDes) {
        this.afterSaleDes = afterSaleDes;
    }

    public Integer getReturnGoodsNum() {
        return returnGoodsNum;
    }

    public void setReturnGoodsNum(Integer returnGoodsNum) {
        this.returnGoodsNum = returnGoodsNum;
    }

    public Long getGid() {
        return gid;
    }

    public void setGid(Long gid) {
        this.gid = gid;
    }

    public Long getReturnGoodsReason() {
        return returnGoodsReason;
    }

    public void setReturnGoodsReason(Long returnGoodsReason) {
        this.returnGoodsReason = returnGoodsReason;
    }

    public Long getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Long getRefundAmountLimit() {
        return refundAmountLimit;
    }

    public void setRefundAmountLimit(Long refundAmountLimit) {
        this.refundAmountLimit = refundAmountLimit;
    }

    public String getReturnGoodsDes() {
        return returnGoodsDes;
    }

    public void setReturnGoodsDes(String returnGoodsDes) {
        this.returnGoodsDes = returnGoodsDes;
    }

    public String getDesUrl() {
        return desUrl;
    }

    public void setDesUrl(String desUrl) {
        this.desUrl = desUrl;
    }

    public String getProofJson() {
        return proofJson;
    }

    public void setProofJson(String proofJson) {
        this.proofJson = proofJson;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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

    public Integer getReturnGoodsNumLimit() {
        return returnGoodsNumLimit;
    }

    public void setReturnGoodsNumLimit(Integer returnGoodsNumLimit) {
        this.returnGoodsNumLimit = returnGoodsNumLimit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }
}
