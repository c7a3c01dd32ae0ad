/*
 * A response extending CommonRes that carries a list of tags through a plain getter and setter.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallTagListRes extends CommonRes {
    private List<MallTag> list;

    public List<MallTag> getList() {
        return list;
    }

    public void setList(List<MallTag> list) {
        this.list = list;
    }
}
