package com.dw.btime.shopping.bpgnt;

import com.dw.btime.shopping.view.Common$Item;

/**
 * Divider list item; needbottom says whether the bottom line should be shown.
 */
public class PgntMainActivity$DivItem extends Common$Item {
    public boolean needbottom;

    public PgntMainActivity$DivItem(int itemType, boolean needBottom) {
        super(itemType);
        needbottom = needBottom;
    }
}
