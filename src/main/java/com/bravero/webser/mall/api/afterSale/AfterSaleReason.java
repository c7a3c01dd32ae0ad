/*
 * Pairs a Long id with a des string through bare accessors; neither is checked.
 */
package com.bravero.webser.mall.api.afterSale;

/**
 * One after-sale reason the user can pick; des is the text shown and id is sent back with the application.
 */
public class AfterSaleReason {
    /**
     * Boxed Long, so it is null when unset.
     */
    private Long id;
    private String des;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
