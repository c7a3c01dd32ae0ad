/*
 * Forwards a like or unlike click from one list row to the adapter, bound to that row's item so
 * the adapter knows which entry changed.
 */
package unnamed;

import com.dw.btime.shopping.view.FTListItem;
import com.dw.btime.shopping.view.FTListItemView;
import com.dw.btime.shopping.view.FTListItemView.OnFTItemClickListener;

class FTItemClickListener implements FTListItemView.OnFTItemClickListener {
    final FirstTimeAdapter2 adapter;
    private final FTListItem item;

    FTItemClickListener(FirstTimeAdapter2 firstTimeAdapter2, FTListItem fTListItem) {
        this.adapter = firstTimeAdapter2;
        this.item = fTListItem;
    }

    /**
     * The which argument is ignored; only the bound item and the like flag reach the adapter.
     */
    public void onItemClick(boolean like, int which) {
        this.adapter.onItemAction(this.item, like);
    }
}
