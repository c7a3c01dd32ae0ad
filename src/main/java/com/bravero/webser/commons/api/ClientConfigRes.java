/*
 * Response that sends client-side configuration: the list of relationship codes, the list of
 * vaccine info entries, and numeric limits for photos and videos. Every field is a wrapper type or
 * a list, so each reads null until set, and setters store references as given with no range
 * checks. Nothing here ties one limit to another, such as video width to height or the soft
 * bitrate to the plain bitrate, so any consistency between them must come from whoever fills the
 * object.
 */
package com.bravero.webser.commons.api;

import com.bravero.webser.baby.api.RelationshipCode;
import com.bravero.webser.vaccine.api.VaccineInfo;

import java.util.ArrayList;

public class ClientConfigRes extends CommonRes {
    private ArrayList<RelationshipCode> relationShipCodes;
    private ArrayList<VaccineInfo> vaccInfolist;
    private Integer maxPhotoWidth;
    private Integer maxVideoWidth;
    private Integer maxVideoHeight;
    private Integer maxVideoDuration;
    private Integer maxVideoBitrate;
    /**
     * The photo size limit is a Long while every other limit is an Integer, so its setter and
     * getter take and return Long.
     */
    private Long maxPhotoSize;
    /**
     * Kept as its own field next to maxVideoBitrate; the class does not compare the two or require
     * one to be below the other.
     */
    private Integer maxVideoSoftBitrate;

    public void setRelationShipCodes(ArrayList<RelationshipCode> relationShipCodes) {
        this.relationShipCodes = relationShipCodes;
    }

    public ArrayList<RelationshipCode> getRelationShipCodes() {
        return relationShipCodes;
    }

    public void setVaccInfolist(ArrayList<VaccineInfo> vaccInfolist) {
        this.vaccInfolist = vaccInfolist;
    }

    public ArrayList<VaccineInfo> getVaccInfolist() {
        return vaccInfolist;
    }

    public void setMaxPhotoWidth(Integer maxPhotoWidth) {
        this.maxPhotoWidth = maxPhotoWidth;
    }

    public Integer getMaxPhotoWidth() {
        return maxPhotoWidth;
    }

    public void setMaxVideoWidth(Integer maxVideoWidth) {
        this.maxVideoWidth = maxVideoWidth;
    }

    public Integer getMaxVideoWidth() {
        return maxVideoWidth;
    }

    public void setMaxVideoHeight(Integer maxVideoHeight) {
        this.maxVideoHeight = maxVideoHeight;
    }

    public Integer getMaxVideoHeight() {
        return maxVideoHeight;
    }

    public void setMaxVideoDuration(Integer maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public Integer getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public void setMaxVideoBitrate(Integer maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    public Integer getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public void setMaxPhotoSize(Long maxPhotoSize) {
        this.maxPhotoSize = maxPhotoSize;
    }

    public Long getMaxPhotoSize() {
        return maxPhotoSize;
    }

    public void setMaxVideoSoftBitrate(Integer maxVideoSoftBitrate) {
        this.maxVideoSoftBitrate = maxVideoSoftBitrate;
    }

    public Integer getMaxVideoSoftBitrate() {
        return maxVideoSoftBitrate;
    }
}
