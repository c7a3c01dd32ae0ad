/*
 * One entry in an after-sale consultation history, identified by its own id: when it was recorded,
 * its text, the name and avatar of the user shown with it, and a nested list of RecordData items.
 */
package com.bravero.webser.mall.api.afterSale;

import java.util.Date;
import java.util.List;

public class ConsultationRecord {

    private Long id; //记录id

    private Date recordTime;

    private String recordDes;

    private String userName;

    private String avatar;

    /**
     * The nested list is stored as given, not copied, so a caller that later adds to the list it
     * passed in also changes this record's list.
     */
    private List<RecordData> recordDatas;

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordDes() {
        return recordDes;
    }

    public void setRecordDes(String recordDes) {
        this.recordDes = recordDes;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<RecordData> getRecordDatas() {
        return recordDatas;
    }

    public void setRecordDatas(List<RecordData> recordDatas) {
        this.recordDatas = recordDatas;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
