/*
 * A response extending CommonRes that carries a list of order groups alongside whatever CommonRes
 * holds.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallOrderGroupRes extends CommonRes {
    /**
     * Pins the serialization version id so it is not derived from the shape of the class.
     */
    private static final long serialVersionUID = 6506889139170870809L;
    private List<MallOrderGroup> groups;

    public List<MallOrderGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<MallOrderGroup> groups) {
        this.groups = groups;
    }
}
