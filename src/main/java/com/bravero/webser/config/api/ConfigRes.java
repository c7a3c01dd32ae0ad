/*
 * Response type that adds a list of Config entries to CommonRes; the field is package-private and
 * null until set.
 */
package com.bravero.webser.config.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ConfigRes extends CommonRes {
    ArrayList<Config> list;

    public ArrayList<Config> getList() {
        return list;
    }

    public void setList(ArrayList<Config> list) {
        this.list = list;
    }
}
