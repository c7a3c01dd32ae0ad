/*
 * Holds the fields of one pending upload and is read and written only through its getters and
 * setters; getExistFilePath is the one method with logic and picks which copy on disk to read.
 * LargeFileUploadRunnable reads several of these fields: srcFilePath keys its block records, and
 * uploadTempPath is the file it cuts into blocks. farm, duration, oriFid and oriSecret become
 * parameters of the server's file create request.
 */
package com.dw.btime.shopping.engine;

import java.io.Serializable;
import java.util.Date;

/**
 * A file the app holds locally and has not finished uploading: the fields of the server's FileData
 * it already knows (fid and secret once uploaded, type, size in pixels, length, time and place),
 * the farm name the upload asks for, where the file lives on the device and which activity, post
 * or care record it belongs to. Stored as JSON in the owner item's data field.
 * <p>
 * srcFilePath is the file the user picked; filePath is the app's own copy under its upload folder;
 * uploadTempPath is the re-encoded copy that the uploader sends.
 */
public class LocalFileData implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read stored objects after fields are added;
     * without it, the computed id would change with the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed numbers, like the strings and the date, can be null for a value not known yet, where
     * primitives would default to 0.
     */
    private Long fid;
    private String secret;
    /**
     * Sent as farm when the server file is created.
     */
    private String farm;
    private Integer fileType;
    private Long size;
    private Integer status;
    private Integer width;
    private Integer height;
    /**
     * Sent to the server as its decimal text.
     */
    private Integer duration;
    private Date origTime;
    private String gpsInfo;
    private String filePath;
    /**
     * Also the key under which the block upload records are stored and found.
     */
    private String srcFilePath;
    /**
     * The block uploader returns null without a request when this file is missing.
     */
    private String uploadTempPath;
    private String uploadUrl;
    private Long actid;
    private Long pid;
    private Integer itemIndex;
    /**
     * Sent together with oriSecret as orgFid and orgSecret when the server file is created.
     */
    private Long oriFid;
    private String oriSecret;
    private Integer uploadRetries;
    private Integer uploadRetriesInAll;

    /**
     * The path to read the file from: the app's own copy when it exists, else the picked source
     * file when that exists, else null.
     */
    public String getExistFilePath() {
        // An empty or missing path counts as absent; each check asks the file system, so the
        // answer can change between calls.
        if (filePath != null && filePath.length() > 0 && new java.io.File(filePath).exists()) {
            return filePath;
        }
        if (srcFilePath != null && srcFilePath.length() > 0 && new java.io.File(srcFilePath).exists()) {
            return srcFilePath;
        }
        // Null when neither copy is on disk, which callers must handle.
        return null;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public String getUploadTempPath() {
        return uploadTempPath;
    }

    public void setUploadTempPath(String uploadTempPath) {
        this.uploadTempPath = uploadTempPath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public Long getActid() {
        return actid;
    }

    public void setActid(Long actid) {
        this.actid = actid;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Integer getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    public Long getOriFid() {
        return oriFid;
    }

    public void setOriFid(Long oriFid) {
        this.oriFid = oriFid;
    }

    public String getOriSecret() {
        return oriSecret;
    }

    public void setOriSecret(String oriSecret) {
        this.oriSecret = oriSecret;
    }

    public Integer getUploadRetries() {
        return uploadRetries;
    }

    public void setUploadRetries(Integer uploadRetries) {
        this.uploadRetries = uploadRetries;
    }

    public Integer getUploadRetriesInAll() {
        return uploadRetriesInAll;
    }

    public void setUploadRetriesInAll(Integer uploadRetriesInAll) {
        this.uploadRetriesInAll = uploadRetriesInAll;
    }

    public Long getFid() {
        return fid;
    }

    public void setFid(Long fid) {
        this.fid = fid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getFarm() {
        return farm;
    }

    public void setFarm(String farm) {
        this.farm = farm;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Date getOrigTime() {
        return origTime;
    }

    public void setOrigTime(Date origTime) {
        this.origTime = origTime;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }
}
