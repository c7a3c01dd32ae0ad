/*
 * A response extending CommonRes that carries one seller through a plain getter and setter.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallSellerRes extends CommonRes {
    private MallSeller seller;

    public void setSeller(MallSeller seller) {
        this.seller = seller;
    }

    public MallSeller getSeller() {
        return seller;
    }
}
