/*
 * A response extending CommonRes that carries a list of trade pay info records. Its property is
 * named mallTradePayInfos rather than the list name the other list responses use.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallTradePayInfoListRes extends CommonRes {
    private List<MallTradePayInfo> mallTradePayInfos;

    public List<MallTradePayInfo> getMallTradePayInfos() {
		return mallTradePayInfos;
	}

	public void setMallTradePayInfos(List<MallTradePayInfo> mallTradePayInfos) {
		this.mallTradePayInfos = mallTradePayInfos;
	}
}
