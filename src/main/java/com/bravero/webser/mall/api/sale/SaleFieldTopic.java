/*
 * Holds one topic: its tid, a status code, three Dates, a postNum count, an order position and
 * several display strings. Each is stored and returned as given, with no logic between them.
 */
package com.bravero.webser.mall.api.sale;

import java.util.Date;

/**
 * A sale topic of the special list.
 */
public class SaleFieldTopic {
    private Long tid;
    private Integer status;
    /**
     * The three Dates are independent: nothing checks that startTime precedes endTime or that
     * publishTime comes first, and each is kept by reference.
     */
    private Date publishTime;
    private Date startTime;
    private Date endTime;
    /**
     * Boxed, so an unset count reads as null, not 0.
     */
    private Integer postNum;
    /**
     * Integer position among topics; nothing here sorts by it or keeps its values unique.
     */
    private Integer order;
    /**
     * Stored and returned as given; this class never reads or checks it.
     */
    private String secret;
    private String title;
    /**
     * des, picture and url are plain strings with no format checks.
     */
    private String des;
    private String picture;
    private String url;

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getPostNum() {
        return postNum;
    }

    public void setPostNum(Integer postNum) {
        this.postNum = postNum;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
