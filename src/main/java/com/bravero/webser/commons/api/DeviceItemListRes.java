/*
 * Response that carries a list of DeviceItem entries on top of CommonRes; null until set.
 */
package com.bravero.webser.commons.api;

import java.util.ArrayList;

public class DeviceItemListRes extends CommonRes {
    private ArrayList<DeviceItem> list;

    public void setList(ArrayList<DeviceItem> list) {
        this.list = list;
    }

    public ArrayList<DeviceItem> getList() {
        return list;
    }
}
