/*
 * Holds an id, a country name, a picture string and a shipAddress string, with plain accessors and
 * no validation.
 */
package com.bravero.webser.mall.api.sale;

/**
 * Where an item ships from.
 */
public class SaleShipInfo {
    /**
     * A Long id, null until set; SaleShipInfoData extends this class and so inherits it.
     */
    private Long id;
    private String country;
    private String picture;
    private String shipAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }
}
