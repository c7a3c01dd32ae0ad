/*
 * Holds a tagid, a name, an integer type code and a url for one tag. Every field is a boxed value
 * or a reference, so each reads null until set.
 */
package com.bravero.webser.mall.api;

/**
 * A tag shown on an item.
 */
public class MallTag {
    /**
     * An Integer, while most ids in this package are Long, so converting between them needs care.
     */
    private Integer tagid;
    private String name;
    private Integer type;
    private String url;

    public Integer getTagid() {
        return tagid;
    }

    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
