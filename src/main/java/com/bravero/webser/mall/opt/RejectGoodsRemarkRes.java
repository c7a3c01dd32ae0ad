/*
 * Response extending CommonRes that wraps a list of RejectGoodsRemark. getList returns the same
 * list passed to setList, or null if none was set.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class RejectGoodsRemarkRes extends CommonRes {
    private List<RejectGoodsRemark> list;

    public List<RejectGoodsRemark> getList() {
        return list;
    }

    public void setList(List<RejectGoodsRemark> list) {
        this.list = list;
    }
}
