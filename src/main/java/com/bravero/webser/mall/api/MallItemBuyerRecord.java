/*
 * Holds one buyer row: its own id, the buyer uid, the item numIId, a count and a creation time,
 * with plain accessors and no validation.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

/**
 * One purchase of a group-buy item by a user.
 */
public class MallItemBuyerRecord {
    private Long id;
    private Long uid;
    private Long numIId;
    /**
     * Boxed, so an unset count reads as null rather than 0, and callers adding counts must check
     * for it.
     */
    private Integer count;
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getNumIId() {
        return numIId;
    }

    public void setNumIId(Long numIId) {
        this.numIId = numIId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
