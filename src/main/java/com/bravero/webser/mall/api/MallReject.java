/*
 * Holds one refund request: its rid, the order id oid, the raw userMessage string, the returned
 * goods list and the full MallOrder, all set independently.
 */
package com.bravero.webser.mall.api;

import java.util.List;

/**
 * A refund request of an order: the goods sent back and the user's message (a MallRejectReason as JSON).
 */
public class MallReject {
    private Long rid;
    private Long oid;
    /**
     * Kept as a plain string; parsing it into MallRejectReason is left to the caller.
     */
    private String userMessage;
    private List<MallRejectGoods> list;
    /**
     * Nothing checks that this order matches oid, so the code filling this object must keep them
     * consistent.
     */
    private MallOrder order;

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public List<MallRejectGoods> getList() {
        return list;
    }

    public void setList(List<MallRejectGoods> list) {
        this.list = list;
    }

    public MallOrder getOrder() {
        return order;
    }

    public void setOrder(MallOrder order) {
        this.order = order;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }
}
