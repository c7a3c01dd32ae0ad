/*
 * Holds a url with a width w and a height h as boxed integers. Nothing validates them, so missing
 * or negative sizes pass through unchanged.
 */
package com.bravero.webser.mall.api;

public class MallTextItem {
    private String url;
    private Integer w;
    private Integer h;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getW() {
        return w;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public Integer getH() {
        return h;
    }
}
