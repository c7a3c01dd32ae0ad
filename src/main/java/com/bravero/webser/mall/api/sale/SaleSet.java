/*
 * Holds one set: its setid, a status code, name, title, shortDes, a banner string and its list of
 * MallItemRecommend, each kept as given.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.mall.api.MallItemRecommend;

import java.util.List;

/**
 * A set of recommended items shown on a sale category page.
 */
public class SaleSet {
    private Long setid;
    /**
     * Boxed Integer, so an unset status is null; nothing here limits which codes are allowed.
     */
    private Integer status;
    private String name;
    private String title;
    private String shortDes;
    /**
     * A plain string with no format check.
     */
    private String banner;
    /**
     * The list reference is kept, not copied, so changes to the caller's list after setRecommends
     * show here.
     */
    private List<MallItemRecommend> recommends;

    public Long getSetid() {
        return setid;
    }

    public void setSetid(Long setid) {
        this.setid = setid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDes() {
        return shortDes;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<MallItemRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<MallItemRecommend> recommends) {
        this.recommends = recommends;
    }
}
