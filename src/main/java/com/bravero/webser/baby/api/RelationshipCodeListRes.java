/*
 * Response that extends CommonRes with an ArrayList of RelationshipCode. setList stores the
 * caller's list itself, so later changes to that list show up here.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class RelationshipCodeListRes extends CommonRes {
    ArrayList<RelationshipCode> list;

    public ArrayList<RelationshipCode> getList() {
        return list;
    }

    public void setList(ArrayList<RelationshipCode> list) {
        this.list = list;
    }
}
