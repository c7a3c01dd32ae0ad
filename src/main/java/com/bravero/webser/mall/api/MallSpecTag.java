/*
 * A name string and an integer code; this class keeps no mapping from code to anything.
 */
package com.bravero.webser.mall.api;

/**
 * A service tag shown on a recommended item; code chooses its look.
 */
public class MallSpecTag {
    private String name;
    private Integer code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
