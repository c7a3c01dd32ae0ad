/*
 * Holds one model of an item: a mid, a key string, two prices, a propSet string, a stock quantity,
 * a url and a list of ImgPageSet templates. All are plain fields with no logic between them.
 */
package com.bravero.webser.mall.api;

import com.bravero.img.ImgPageSet;

import java.util.ArrayList;

/**
 * One model (SKU) of an item; key joins the chosen property value ids with '_'. Prices in fen.
 */
public class MallItemModel {
    private Long mid;
    /**
     * Nothing here builds or splits the key, and whatever string is set is kept as is; for
     * example, value ids 12 and 34 are expected as 12_34.
     */
    private String key;
    /**
     * Both prices are boxed Longs, so either may be null when unset, and no relation between price
     * and pricePro is enforced.
     */
    private Long price;
    private Long pricePro;
    private String propSet;
    private Integer quantity;
    private String url;
    /**
     * The list reference is stored, not copied, so later changes to the caller's list show here.
     */
    private ArrayList<ImgPageSet> templates;

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getPricePro() {
        return pricePro;
    }

    public void setPricePro(Long pricePro) {
        this.pricePro = pricePro;
    }

    public String getPropSet() {
        return propSet;
    }

    public void setPropSet(String propSet) {
        this.propSet = propSet;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<ImgPageSet> getTemplates() {
        return templates;
    }

    public void setTemplates(ArrayList<ImgPageSet> templates) {
        this.templates = templates;
    }
}
