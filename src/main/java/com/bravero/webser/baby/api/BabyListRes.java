/*
 * Response that extends CommonRes with a list of BabyData. setList keeps the caller's ArrayList
 * itself rather than a copy.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class BabyListRes extends CommonRes {
    ArrayList<BabyData> list;

    public ArrayList<BabyData> getList() {
        return list;
    }

    public void setList(ArrayList<BabyData> list) {
        this.list = list;
    }

}
