/*
 * Bean of one country: a Long id, a display name and a picture string, all nullable and unchecked.
 */
package com.bravero.webser.mall.api;

/**
 * A country of origin shown with a brand or a ship info.
 */
public class CountryItem {
    private Long id;
    private String name;
    /**
     * The picture is kept as a plain string, and this class never reads or loads it.
     */
    private String picture;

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
