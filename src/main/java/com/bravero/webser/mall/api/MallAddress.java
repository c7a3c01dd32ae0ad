/*
 * Bean of one saved address of a user. The address is held as a JSON string that callers must
 * encode and decode, next to the ownership, default flag, status and timestamps.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

/**
 * A saved receiver address of the user; the address itself is the Location JSON in jsonData.
 */
public class MallAddress {
    private Long id;
    private Long uid;
    /**
     * Nothing here keeps just one address per uid marked as default; callers must clear the old
     * default when they set a new one.
     */
    private Boolean isDefault;
    /**
     * Not parsed or checked here, so a bad JSON string only fails when a reader decodes it.
     */
    private String jsonData;
    private Integer status;
    /**
     * Both dates are mutable and kept by reference, and neither is set automatically.
     */
    private Date createTime;
    private Date updateTime;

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

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
