/*
 * Groups two product rows into one pager page of four products: recommItem1 is the top row and
 * recommItem2 the bottom row.
 */
package com.dw.btime.shopping.mall.view;

import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallFourRecommItem  extends Common.Item{
    public MallDoubleRecommItem recommItem1;
    public MallDoubleRecommItem recommItem2;
    
    public MallFourRecommItem(int itemType) {
        super(itemType);
    }
}
