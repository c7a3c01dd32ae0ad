/*
 * Three plain strings, tag, text and url, with no checks; any of them may be null.
 */
package com.bravero.webser.mall.api.sale;

/**
 * Tip on a full-rebate group of the cart.
 */
public class SaleCartRebateTip {
    private String tag;
    private String text;
    /**
     * Stored as given; nothing in this class builds or checks the url.
     */
    private String url;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
