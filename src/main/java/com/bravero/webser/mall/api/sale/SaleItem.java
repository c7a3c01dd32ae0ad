/*
 * Holds one block: an Integer id, a type code, a name and its entries as a list of SaleItemData.
 */
package com.bravero.webser.mall.api.sale;

import java.util.List;

/**
 * A block of a sale page (banner, slide, ...) holding its entries in list.
 */
public class SaleItem {
    /**
     * An Integer here but a Long on SaleItemData, so the two ids need conversion to compare.
     */
    private Integer id;
    private Integer type;
    private String name;
    private List<SaleItemData> list;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SaleItemData> getList() {
        return list;
    }

    public void setList(List<SaleItemData> list) {
        this.list = list;
    }
}
