/*
 * Forwards a click on a banner row to the list view's banner listener, handing it the banner from
 * the item captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

class BannerClickListener implements View.OnClickListener {
    final ContentListAdapter adapter;
    private final CategoryBannerItem item;

    BannerClickListener(ContentListAdapter adapter, CategoryBannerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a click made before one is registered does
        // nothing.
        if (TreasuryContentListView.getBannerClickListener(adapter.listView) != null) {
            TreasuryContentListView.getBannerClickListener(adapter.listView).onBannerClick(item.banner);
        }
    }
}
