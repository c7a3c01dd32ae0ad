/*
 * A response extending CommonRes that returns one trade together with its pay info. The two fields
 * are set independently, so either can be null while the other is filled.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallTradeRes extends CommonRes {
    private MallTrade trade;
    private MallTradePayInfo payInfo;

    public void setTrade(MallTrade trade) {
        this.trade = trade;
    }

    public MallTrade getTrade() {
        return trade;
    }

    public void setPayInfo(MallTradePayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public MallTradePayInfo getPayInfo() {
        return payInfo;
    }
}
