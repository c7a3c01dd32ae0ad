/*
 * Extends the common response with one list of ForumGroupHost entries, kept as the exact ArrayList
 * passed to setList.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ForumGroupHostListRes extends CommonRes {
    private ArrayList<ForumGroupHost> list;

    public void setList(ArrayList<ForumGroupHost> list) {
        this.list = list;
    }

    public ArrayList<ForumGroupHost> getList() {
        return list;
    }

}
