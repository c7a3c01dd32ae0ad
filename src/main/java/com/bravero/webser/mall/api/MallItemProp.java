/*
 * A bare name and value pair of strings with no checks; either may be null.
 */
package com.bravero.webser.mall.api;

/**
 * A name and value property of goods.
 */
public class MallItemProp {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
