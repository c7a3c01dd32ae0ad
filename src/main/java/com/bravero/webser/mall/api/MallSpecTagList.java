/*
 * Wraps a list of spec tags. The no-argument constructor leaves the list null, while the other
 * stores the given list reference as is, without copying it.
 */
package com.bravero.webser.mall.api;

import java.util.List;

public class MallSpecTagList {
    private List<MallSpecTag> list;

    public MallSpecTagList() {
        super();
    }

    public MallSpecTagList(List<MallSpecTag> list) {
        this.list = list;
    }

    public List<MallSpecTag> getList() {
        return list;
    }

    public void setList(List<MallSpecTag> list) {
        this.list = list;
    }
}
