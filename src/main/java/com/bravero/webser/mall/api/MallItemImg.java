/*
 * Holds an image id, an integer type code and a url string, read and written through plain
 * accessors with no checks.
 */
package com.bravero.webser.mall.api;

/**
 * An image of an item.
 */
public class MallItemImg {
    private Long id;
    private Integer type;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
