/*
 * Response carrying what a client needs to show an after-sale application: a title, the
 * application itself, the goods it concerns and a list of after-sale reasons, on top of whatever
 * CommonRes supplies.
 */
package com.bravero.webser.mall.api.afterSale;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.api.MallGoods;

import java.util.List;

public class AfterSaleApplyRes extends CommonRes {

    private String title;

    /**
     * The field name afterSaleAppy fixes the accessor names getAfterSaleAppy and setAfterSaleAppy,
     * so renaming it changes both names that callers use.
     */
    private AfterSaleApply afterSaleAppy;

    private MallGoods mallGoods;

    private List<AfterSaleReason> afterSaleReasons; //售后原因

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AfterSaleApply getAfterSaleAppy() {
        return afterSaleAppy;
    }

    public void setAfterSaleAppy(AfterSaleApply afterSaleAppy) {
        this.afterSaleAppy = afterSaleAppy;
    }

    public MallGoods getMallGoods() {
        return mallGoods;
    }

    public void setMallGoods(MallGoods mallGoods) {
        this.mallGoods = mallGoods;
    }

    public List<AfterSaleReason> getAfterSaleReasons() {
        return afterSaleReasons;
    }

    public void setAfterSaleReasons(List<AfterSaleReason> afterSaleReasons) {
        this.afterSaleReasons = afterSaleReasons;
    }

}
