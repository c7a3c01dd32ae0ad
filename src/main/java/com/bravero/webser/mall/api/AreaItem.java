/*
 * Bean of one node in the address area tree. A child points up to its parent through supperId, and
 * level gives its depth. Pickers list the children of an area by matching supperId.
 */
package com.bravero.webser.mall.api;

/**
 * One province, city or district of the address picker; supperId is the id of the area it belongs to.
 */
public class AreaItem {
    private Integer id;
    /**
     * Example: a district whose supperId is 5 belongs to the area with id 5, and that area's own
     * supperId leads one step further up.
     */
    private Integer supperId;
    /**
     * Boxed depth value; nothing here checks that it is one more than the parent's level.
     */
    private Integer level;
    private String title;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSupperId() {
        return supperId;
    }

    public void setSupperId(Integer supperId) {
        this.supperId = supperId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
