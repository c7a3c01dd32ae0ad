/*
 * Response extending CommonRes that wraps a list of MallOptItemPropData. getList hands back the
 * stored list itself, so changes made through it affect this object.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallOptItemPropDataListRes extends CommonRes {
    private List<MallOptItemPropData> list;

    public List<MallOptItemPropData> getList() {
        return list;
    }

    public void setList(List<MallOptItemPropData> list) {
        this.list = list;
    }
}
