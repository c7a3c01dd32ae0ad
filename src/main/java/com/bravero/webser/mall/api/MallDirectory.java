/*
 * Holds one nullable Long directory key with plain accessors.
 */
package com.bravero.webser.mall.api;

/**
 * A directory (category) of the mall home.
 */
public class MallDirectory {
    private Long did;

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }
}
