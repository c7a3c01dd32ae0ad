/*
 * Extends the common response with one list of ForumBanner entries, kept as the same ArrayList
 * passed to setList.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ForumBannerListRes extends CommonRes {
    private ArrayList<ForumBanner> list;

    public void setList(ArrayList<ForumBanner> list) {
        this.list = list;
    }

    public ArrayList<ForumBanner> getList() {
        return list;
    }

}
