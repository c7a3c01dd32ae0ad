/*
 * Mutable record of one after-sale entry with Long fields id, gid, uid, optId and oid, a JSON text
 * payload, a description and an addTime Date. It has no logic of its own.
 */
package com.bravero.webser.mall.opt.afterSale;

import java.util.Date;

public class AfterSaleRecord {
    private Long id;
    private Long gid;
    private Long uid;
    /**
     * dataJson is stored as raw text and is not parsed here, so a malformed value only fails where
     * it is read.
     */
    private String dataJson;
    /**
     * addTime is a mutable java.util.Date, and the getter returns the same instance, so changing
     * that object through the getter alters this record.
     */
    private Date addTime;
    private String recordDes;
    private Long optId;
    private Long oid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getRecordDes() {
        return recordDes;
    }

    public void setRecordDes(String recordDes) {
        this.recordDes = recordDes;
    }

    public Long getOptId() {
        return optId;
    }

    public void setOptId(Long optId) {
        this.optId = optId;
    }

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }
}
