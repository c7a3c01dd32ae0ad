/*
 * Carries a title, a list of SaleFieldTopic and a list of SaleItem on top of CommonRes; the two
 * lists are set separately and need not match in length.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response listing sale topics with the sale items of the topic page.
 */
public class SaleFieldTopicListRes extends CommonRes {
    private String title;
    private List<SaleFieldTopic> topics;
    /**
     * Null until set, so readers should treat null as no items.
     */
    private List<SaleItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SaleFieldTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<SaleFieldTopic> topics) {
        this.topics = topics;
    }

    public List<SaleItem> getItems() {
        return items;
    }

    public void setItems(List<SaleItem> items) {
        this.items = items;
    }
}
