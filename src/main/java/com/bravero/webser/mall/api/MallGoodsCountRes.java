/*
 * Carries a single count on top of the fields inherited from CommonRes; count stays null until it
 * is set.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Response carrying a count of goods (the cart count).
 */
public class MallGoodsCountRes extends CommonRes {
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
