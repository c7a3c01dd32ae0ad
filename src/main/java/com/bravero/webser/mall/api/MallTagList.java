/*
 * Wraps a list of tags. The no-argument constructor leaves the list null, and the other keeps the
 * passed reference without copying.
 */
package com.bravero.webser.mall.api;

import java.util.List;

public class MallTagList {
    private List<MallTag> list;

    public MallTagList() {
        super();
    }

    public MallTagList(List<MallTag> list) {
        this.list = list;
    }

    public List<MallTag> getList() {
        return list;
    }

    public void setList(List<MallTag> list) {
        this.list = list;
    }
}
