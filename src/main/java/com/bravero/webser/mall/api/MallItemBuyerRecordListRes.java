/*
 * Pairs a list of buyer records with a list of UserData on top of CommonRes; the lists are set
 * separately and nothing here ties a record to its user.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Response listing the buyers of an item with the users they refer to.
 */
public class MallItemBuyerRecordListRes extends CommonRes {
    private List<MallItemBuyerRecord> items;
    /**
     * Declared as ArrayList, so the setter accepts no other List type.
     */
    private ArrayList<UserData> userList;

    public List<MallItemBuyerRecord> getItems() {
        return items;
    }

    public void setItems(List<MallItemBuyerRecord> items) {
        this.items = items;
    }

    public ArrayList<UserData> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<UserData> userList) {
        this.userList = userList;
    }
}
