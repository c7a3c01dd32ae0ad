/*
 * The same class serves as both the property and its values, nesting through list, so the type
 * itself does not limit the depth.
 */
package com.bravero.webser.mall.api;

import java.util.List;

/**
 * An item property (e.g. colour) with its values in list; a value has an id, a name and may have an image url.
 */
public class MallItemPropData {
    private Long id;
    private String name;
    private String url;
    /**
     * Null until set; a leaf entry can carry null or an empty list, and readers must handle both.
     */
    private List<MallItemPropData> list;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<MallItemPropData> getList() {
        return list;
    }

    public void setList(List<MallItemPropData> list) {
        this.list = list;
    }
}
