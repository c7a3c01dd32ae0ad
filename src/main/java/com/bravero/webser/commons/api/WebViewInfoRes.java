/*
 * Response that wraps a single WebViewInfo object alongside the CommonRes fields; null until set.
 */
package com.bravero.webser.commons.api;

public class WebViewInfoRes extends CommonRes{

    private WebViewInfo web;

    public WebViewInfo getWeb() {
        return web;
    }

    public void setWeb(WebViewInfo web) {
        this.web = web;
    }
}
