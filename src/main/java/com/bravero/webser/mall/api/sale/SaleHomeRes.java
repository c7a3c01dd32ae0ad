/*
 * Adds sale blocks, recommended items, a search switch and a default search key to the CommonRes
 * fields, each set on its own.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.api.MallItemRecommend;

import java.util.List;

/**
 * Response of the sale home page.
 */
public class SaleHomeRes extends CommonRes {
    private List<SaleItem> items;
    private List<MallItemRecommend> recommends;
    /**
     * A boxed Boolean has three states: true, false, and null when never set. A check such as if
     * (getSearchSupport()) throws NullPointerException on null.
     */
    private Boolean searchSupport;
    /**
     * Plain string kept as given, with no link enforced to searchSupport.
     */
    private String defaultSearchKey;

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

    public Boolean getSearchSupport() {
        return searchSupport;
    }

    public void setSearchSupport(Boolean searchSupport) {
        this.searchSupport = searchSupport;
    }

    public String getDefaultSearchKey() {
        return defaultSearchKey;
    }

    public void setDefaultSearchKey(String defaultSearchKey) {
        this.defaultSearchKey = defaultSearchKey;
    }
}
