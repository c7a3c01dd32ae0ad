/*
 * A company name and a code string with plain accessors; nothing checks that code is unique or
 * non-null.
 */
package com.bravero.webser.mall.api.afterSale;

/**
 * A logistics company the user can choose when entering return shipping details.
 */
public class LogisticsCompany {
    private String company;
    private String code;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
