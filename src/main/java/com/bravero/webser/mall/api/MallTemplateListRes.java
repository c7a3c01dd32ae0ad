/*
 * A response extending CommonRes that carries a list of ImgPageSet objects from the image package,
 * typed as a concrete ArrayList.
 */
package com.bravero.webser.mall.api;

import com.bravero.img.ImgPageSet;
import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallTemplateListRes extends CommonRes {
    private ArrayList<ImgPageSet> list;

    public ArrayList<ImgPageSet> getList() {
        return list;
    }

    public void setList(ArrayList<ImgPageSet> list) {
        this.list = list;
    }
}
