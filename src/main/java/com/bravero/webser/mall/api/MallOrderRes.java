/*
 * A response extending CommonRes that carries a single order in its data field, set and read
 * through plain accessors.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallOrderRes extends CommonRes {
    private MallOrder data;

    public void setData(MallOrder data) {
        this.data = data;
    }

    public MallOrder getData() {
        return data;
    }
}
