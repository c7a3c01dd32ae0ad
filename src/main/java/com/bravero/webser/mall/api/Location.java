/*
 * Bean of a full receiver address, with every part held as a String. Callers turn it to and from
 * JSON; there are no checks, so any field may be null or empty.
 */
package com.bravero.webser.mall.api;

/**
 * A receiver address: who, how to reach them and where; stored as JSON in MallAddress.jsonData.
 */
public class Location {
    private String name;
    /**
     * A String rather than a number, so leading zeros and a leading plus sign are kept.
     */
    private String phone;
    /**
     * A String so that a code such as 010020 keeps its leading zero.
     */
    private String zip;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Street-level detail below district; no part is checked against the AreaItem tree.
     */
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
