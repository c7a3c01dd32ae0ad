/*
 * Two plain strings, title and desc, with no checks; both may be null.
 */
package com.bravero.webser.mall.api;

/**
 * The reason of a refund request as the user wrote it.
 */
public class MallRejectReason {
    private String title;
    /**
     * Stored as given, with no length limit in this class.
     */
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
