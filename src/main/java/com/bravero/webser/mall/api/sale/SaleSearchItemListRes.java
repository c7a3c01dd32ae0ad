/*
 * Adds one list of SearchItem to the CommonRes fields; the list is stored by reference and is null
 * until set.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.SearchItem;

import java.util.List;

/**
 * Response of a mall search.
 */
public class SaleSearchItemListRes extends CommonRes {
    private List<SearchItem> list;

    public List<SearchItem> getList() {
        return list;
    }

    public void setList(List<SearchItem> list) {
        this.list = list;
    }
}
