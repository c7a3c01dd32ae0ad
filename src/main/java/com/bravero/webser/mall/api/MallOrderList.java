/*
 * Wraps a list of orders in a bean. The field is typed as a concrete ArrayList, so only that list
 * type can be set.
 */
package com.bravero.webser.mall.api;

import java.util.ArrayList;

public class MallOrderList {
    private ArrayList<MallOrder> list;

    public void setList(ArrayList<MallOrder> list) {
        this.list = list;
    }

    public ArrayList<MallOrder> getList() {
        return list;
    }
}
