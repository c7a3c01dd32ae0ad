/*
 * Holds the detail section of a product as one list item: parameters, detail images, a global flag
 * with its tip text, and the total and good comment counts. reset sets the lists and the tip to
 * null, the flag to false and both counts to 0.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.commons.api.MKeyValue;
import com.bravero.webser.mall.api.MallItemImg;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.List;

public class MallMommyBuyItemDetailInfo extends Common.Item {
    public List<MKeyValue> params;
    public List<MallItemImg> detailImgList;
    public boolean global;
    public String globalTip;
    public int commentCount;
    public int goodCommentCount;

    public MallMommyBuyItemDetailInfo(int viewType) {
        super(viewType);
    }

    @Override
    public void reset() {
        detailImgList = null;
        params = null;
        global = false;
        globalTip = null;
        // The chained assignment zeroes both counters in one statement.
        commentCount = goodCommentCount = 0;
    }
}
