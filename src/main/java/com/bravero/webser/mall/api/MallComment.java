/*
 * Bean of one goods comment. It is tied to goods by gid and to a user by uid, and carries a rating
 * and two JSON strings that callers must parse. The creation time is set by the caller.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

/**
 * A user's comment on bought goods; data holds the comment pieces and prop the goods' properties, both as JSON.
 */
public class MallComment {
    private Long commentid;
    private Long gid;
    private Long uid;
    /**
     * Boxed, with no range check here, so any Integer or null is accepted.
     */
    private Integer rate;
    private String data;
    /**
     * Stored apart from data, so it records the properties of the goods as bought.
     */
    private String prop;
    /**
     * Mutable Date kept by reference.
     */
    private Date createTime;

    public Long getCommentid() {
        return commentid;
    }

    public void setCommentid(Long commentid) {
        this.commentid = commentid;
    }

    public Long getGid() {
        return gid;
    }

    public void setGid(Long gid) {
        this.gid = gid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
