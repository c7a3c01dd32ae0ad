/*
 * Response wrapping a single MallComment in its data field, which is null until setData is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallCommentRes extends CommonRes {
    private MallComment data;

    public MallComment getData() {
        return data;
    }

    public void setData(MallComment data) {
        this.data = data;
    }
}
