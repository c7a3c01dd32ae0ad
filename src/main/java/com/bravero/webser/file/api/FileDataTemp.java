/*
 * Extends FileData with an action id, an action type and a creation time, and converts both ways
 * with plain FileData. The copy constructor and asFileData move the same fourteen fields through
 * getters and setters. Neither direction carries the three extra values, so a round trip through
 * FileData loses them.
 */
package com.bravero.webser.file.api;

import java.util.Date;

public class FileDataTemp extends FileData {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3793168940155151094L;

    private Long actionId;

    private Long actionType;

    private Date createTime;

    /**
     * Leaves actionId, actionType and createTime null, and callers fill the object through
     * setters.
     */
    public FileDataTemp() {
    }

    /**
     * Takes fid, owner, secret, farm, file type, size, upload time, status, width, height, name,
     * duration, original time and GPS info from fi through its getters. The three fields of this
     * class stay null. A null fi throws NullPointerException at the first getter.
     */
    public FileDataTemp(FileData fi) {
        this.setFid(fi.getFid());
        this.setOwner(fi.getOwner());
        this.setSecret(fi.getSecret());
        this.setFarm(fi.getFarm());
        this.setFileType(fi.getFileType());
        this.setSize(fi.getSize());
        this.setUploadTime(fi.getUploadTime());
        this.setStatus(fi.getStatus());
        this.setWidth(fi.getWidth());
        this.setHeight(fi.getHeight());
        this.setName(fi.getName());
        this.setDuration(fi.getDuration());
        this.setOrigTime(fi.getOrigTime());
        this.setGpsInfo(fi.getGpsInfo());
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public Long getActionType() {
        return actionType;
    }

    public void setActionType(Long actionType) {
        this.actionType = actionType;
    }

    /**
     * Returns a new FileData with the same fourteen fields copied back. The action id, action type
     * and createTime are dropped, and this object is left unchanged.
     */
    public FileData asFileData() {
        FileData result = new FileData();
        result.setFid(this.getFid());
        result.setOwner(this.getOwner());
        result.setSecret(this.getSecret());
        result.setFarm(this.getFarm());
        result.setFileType(this.getFileType());
        result.setSize(this.getSize());
        result.setUploadTime(this.getUploadTime());
        result.setStatus(this.getStatus());
        result.setWidth(this.getWidth());
        result.setHeight(this.getHeight());
        result.setName(this.getName());
        result.setDuration(this.getDuration());
        result.setOrigTime(this.getOrigTime());
        result.setGpsInfo(this.getGpsInfo());
        return result;
    }

}
