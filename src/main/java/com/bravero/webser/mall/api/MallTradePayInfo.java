/*
 * A type code and a url string with plain accessors; url may be null when unset.
 */
package com.bravero.webser.mall.api;

/**
 * How a trade is to be paid: type tells the way, url is the payment page where there is one.
 */
public class MallTradePayInfo {
    /**
     * No check here ties url to type.
     */
    private Integer type;
    private String url;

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
