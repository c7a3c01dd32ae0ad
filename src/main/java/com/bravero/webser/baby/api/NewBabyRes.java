/*
 * Response that extends CommonRes with a bid, a BabyData and a Relative, each set on its own.
 * Nothing links bid to babyData.getBID(), so the code that fills this response must set both.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

public class NewBabyRes extends CommonRes {
    private Long bid;
    private BabyData babyData;
    private Relative relative;

    public Long getBID() {
        return bid;
    }

    public void setBID(Long bid) {
        this.bid = bid;
    }

    public BabyData getBabyData() {
        return babyData;
    }

    public void setBabyData(BabyData babyData) {
        this.babyData = babyData;
    }

    public Relative getRelative() {
        return relative;
    }

    public void setRelative(Relative relative) {
        this.relative = relative;
    }
}
