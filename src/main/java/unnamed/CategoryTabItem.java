/*
 * Row model for category tabs that holds up to three category levels. The adapter casts items of
 * type 2 to it and binds it through TagView.
 */
package unnamed;

import com.bravero.webser.library.api.Category;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.view.Common;

public class CategoryTabItem extends Common.Item {
    final TreasuryContentListView listView;
    public Category category;
    public Category subCategory;
    public Category leafCategory;

    public CategoryTabItem(TreasuryContentListView listView, int type) {
        super(type);
        this.listView = listView;
    }
}
