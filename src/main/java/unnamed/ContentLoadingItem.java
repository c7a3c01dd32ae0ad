/*
 * Row model that carries only a view type and its owning list, for rows with no data of their own.
 */
package unnamed;

import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.view.Common;

public class ContentLoadingItem extends Common.Item {
    final TreasuryContentListView listView;

    public ContentLoadingItem(TreasuryContentListView listView, int type) {
        super(type);
        this.listView = listView;
    }
}
