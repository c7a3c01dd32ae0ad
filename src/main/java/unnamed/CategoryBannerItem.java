/*
 * Row model for a category banner. ContentListAdapter casts items of type 0 to this class and
 * passes banner to the image loader and the click handler.
 */
package unnamed;

import com.bravero.webser.library.api.CategoryBanner;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.view.Common;

public class CategoryBannerItem extends Common.Item {
    final TreasuryContentListView listView;
    public CategoryBanner banner;

    public CategoryBannerItem(TreasuryContentListView listView, CategoryBanner banner, int type) {
        super(type);
        this.listView = listView;
        this.banner = banner;
    }
}
