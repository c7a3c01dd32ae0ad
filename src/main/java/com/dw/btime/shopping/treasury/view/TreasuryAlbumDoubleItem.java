/*
 * Holds two album items for one row; either may be null, and TreasuryAlbumItemView.setInfo renders
 * them.
 */
package com.dw.btime.shopping.treasury.view;

import com.dw.btime.shopping.view.Common;

public class TreasuryAlbumDoubleItem extends Common.Item {

    public TreasuryAlbumItem item1;
    public TreasuryAlbumItem item2;

    public TreasuryAlbumDoubleItem(int itemType) {
        super(itemType);
    }

}
