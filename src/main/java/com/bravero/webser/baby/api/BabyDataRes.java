/*
 * Response that extends CommonRes with one BabyData, which stays null until setBabyData is called.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

public class BabyDataRes extends CommonRes {
    private BabyData babyData;

    public BabyData getBabyData() {
        return babyData;
    }

    public void setBabyData(BabyData babyData) {
        this.babyData = babyData;
    }
}
