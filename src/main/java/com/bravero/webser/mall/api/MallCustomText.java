/*
 * Bean of a custom text entry: a boxed type code and the text string, neither checked here.
 */
package com.bravero.webser.mall.api;

/**
 * Custom text shown on a recommended item; type is one of IMall.CUSTOM_TEXT_*.
 */
public class MallCustomText {
    private Integer type;
    private String text;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
