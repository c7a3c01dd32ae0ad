/*
 * Response holding a list of MallFamousBrand entries beside the CommonRes fields; the list is kept
 * as passed and is null until set.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallFamousBrandListRes extends CommonRes {
    private ArrayList<MallFamousBrand> list;

    public void setList(ArrayList<MallFamousBrand> list) {
        this.list = list;
    }

    public ArrayList<MallFamousBrand> getList() {
        return list;
    }
}
