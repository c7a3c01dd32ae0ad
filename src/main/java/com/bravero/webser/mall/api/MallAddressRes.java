/*
 * Response carrying one MallAddress beside the CommonRes fields; getAddress returns null until
 * setAddress is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallAddressRes extends CommonRes {
    private MallAddress address;

    public void setAddress(MallAddress address) {
        this.address = address;
    }

    public MallAddress getAddress() {
        return address;
    }
}
