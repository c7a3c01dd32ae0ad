/*
 * A response extending CommonRes that carries one MallTextItem through a plain getter and setter.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallTextItemRes extends CommonRes {
    private MallTextItem text;

    public void setText(MallTextItem text) {
        this.text = text;
    }

    public MallTextItem getText() {
        return text;
    }
}
