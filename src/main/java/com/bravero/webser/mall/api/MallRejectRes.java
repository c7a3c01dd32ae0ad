/*
 * A response extending CommonRes that carries one MallReject record through a plain getter and
 * setter.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallRejectRes extends CommonRes {
    private MallReject reject;

    public MallReject getReject() {
        return reject;
    }

    public void setReject(MallReject reject) {
        this.reject = reject;
    }
}
