/*
 * Plain holder of a user's identity card record: an owner uid, a name, an idNumber string, two
 * side strings and an add time. All of them are set and read through bare accessors with no
 * checks.
 */
package com.bravero.webser.mall.api;

import java.util.Date;

/**
 * The ID card of the user for cross-border orders; idNumber is encoded, the sides are image URLs or file data.
 */
public class MallIDCardData {
    private Long uid;
    private String name;
    /**
     * Stored exactly as given; nothing in this class encodes or decodes it.
     */
    private String idNumber;
    private String frontSide;
    private String backSide;
    /**
     * The Date object is kept by reference, so changing it after setAddTime also changes this
     * record.
     */
    private Date addTime;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getFrontSide() {
        return frontSide;
    }

    public void setFrontSide(String frontSide) {
        this.frontSide = frontSide;
    }

    public String getBackSide() {
        return backSide;
    }

    public void setBackSide(String backSide) {
        this.backSide = backSide;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
