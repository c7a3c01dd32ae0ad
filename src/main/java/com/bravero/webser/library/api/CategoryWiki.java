package com.bravero.webser.library.api;

import java.util.List;

/**
 * Pairs one category id with a list of wikis; CategoryListRes holds a List of these, one entry per
 * category.
 */
public class CategoryWiki {
    private Integer categoryId;
    private List<LibWiki> wikis;
    
    public Integer getCategoryId() {
        return categoryId;
    }
    
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public List<LibWiki> getWikis() {
        return wikis;
    }

    public void setWikis(List<LibWiki> wikis) {
        this.wikis = wikis;
    }
}
