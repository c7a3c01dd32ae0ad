/*
 * Sends the pinned list row's more tap to its item click listener as a set click. It passes the
 * fixed MallMgr.RECOMM_SET_MORE_ID, the row's current show-all state and true as the last
 * argument. Nothing happens without a listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallPinnedListItemView;

public class MallPinnedRecommMoreClickListener implements View.OnClickListener {
    final MallPinnedListItemView pinnedView;

    public MallPinnedRecommMoreClickListener(MallPinnedListItemView mallPinnedListItemView) {
        this.pinnedView = mallPinnedListItemView;
    }

    @Override
    public void onClick(View v) {
        if (MallPinnedListItemView.getItemClickListener(this.pinnedView) != null) {
            MallPinnedListItemView.getItemClickListener(this.pinnedView).onSetItemClick(MallMgr.RECOMM_SET_MORE_ID, MallPinnedListItemView.isShowAll(this.pinnedView), true);
        }
    }
}
