/*
 * Holds one integer type code with no checks, so any value, or null, can be stored.
 */
package com.bravero.webser.mall.api;

/**
 * One module of the mall home page; type is one of IMall.HOME_*.
 */
public class MallHomeItem {
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
