/*
 * Response holding a MallAddress list beside the CommonRes fields; the setter keeps the very list
 * passed in, and the field is null until set.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallAddressListRes extends CommonRes {

    private ArrayList<MallAddress> list;

    public void setList(ArrayList<MallAddress> list) {
        this.list = list;
    }

    public ArrayList<MallAddress> getList() {
        return list;
    }

}
