/*
 * Pairs two products as one row: recommItem1 fills the first column and recommItem2 the second.
 */
package com.dw.btime.shopping.mall.view;

import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallDoubleRecommItem  extends Common.Item{
    public MallRecommItem recommItem1;
    public MallRecommItem recommItem2;
    
    public MallDoubleRecommItem(int itemType) {
        super(itemType);
    }
}
