/*
 * Holds a list of AfterSaleReason under saleReasons. Unlike the response classes beside it, it
 * does not extend CommonRes.
 */
package com.bravero.webser.mall.opt.afterSale;

import com.bravero.webser.mall.api.afterSale.AfterSaleReason;

import java.util.List;

public class AfterSaleReasonListRes {
    private List<AfterSaleReason> saleReasons;

    public List<AfterSaleReason> getSaleReasons() {
        return saleReasons;
    }

    public void setSaleReasons(List<AfterSaleReason> saleReasons) {
        this.saleReasons = saleReasons;
    }
}
