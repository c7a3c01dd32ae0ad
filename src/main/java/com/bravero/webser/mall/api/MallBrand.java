/*
 * Bean of a brand: an Integer key, display strings, a link and a nested country object.
 */
package com.bravero.webser.mall.api;

/**
 * A brand shown on an item's detail page.
 */
public class MallBrand {
    /**
     * An Integer key, while CountryItem uses a Long id; keep the two apart when mapping.
     */
    private Integer brandid;
    private String name;
    private String avatar;
    private String des;
    private String url;
    /**
     * Nested object kept by reference; it is null when the brand has no country set.
     */
    private CountryItem country;

    public Integer getBrandid() {
        return brandid;
    }

    public void setBrandid(Integer brandid) {
        this.brandid = brandid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CountryItem getCountry() {
        return country;
    }

    public void setCountry(CountryItem country) {
        this.country = country;
    }
}
