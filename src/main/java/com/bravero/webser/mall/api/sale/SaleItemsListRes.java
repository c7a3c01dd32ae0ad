/*
 * Adds a list of SaleItem blocks and a list of MallItemRecommend to CommonRes; unlike SaleHomeRes,
 * it carries no search fields.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.api.MallItemRecommend;

import java.util.List;

/**
 * Response of a sale page: its blocks and recommended items.
 */
public class SaleItemsListRes extends CommonRes {
    /**
     * Both lists are stored by reference and are null until set.
     */
    private List<SaleItem> items;
    private List<MallItemRecommend> recommends;

    public List<SaleItem> getItems() {
        return items;
    }

    public void setItems(List<SaleItem> items) {
        this.items = items;
    }

    public List<MallItemRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<MallItemRecommend> recommends) {
        this.recommends = recommends;
    }
}
