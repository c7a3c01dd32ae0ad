/*
 * Holds one entry's Long id and its name, des, picture and url strings, all read and written
 * through bare accessors.
 */
package com.bravero.webser.mall.api.sale;

/**
 * One entry of a sale block: a picture with a link.
 */
public class SaleItemData {
    private Long id;
    private String name;
    private String des;
    /**
     * picture and url are plain strings; nothing here checks that they are well formed or
     * non-empty.
     */
    private String picture;
    private String url;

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
