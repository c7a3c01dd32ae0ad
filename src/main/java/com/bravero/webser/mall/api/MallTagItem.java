/*
 * Links an item, identified by numIId, to a tag by tagid with an order value. All three are boxed
 * fields that stay null until set, and nothing here checks them.
 */
package com.bravero.webser.mall.api;

public class MallTagItem {
    private Long numIId;
    private Integer tagid;
    private Integer order;

    public Long getNumIId() {
        return numIId;
    }

    public void setNumIId(Long numIId) {
        this.numIId = numIId;
    }

    public Integer getTagid() {
        return tagid;
    }

    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
