/*
 * Opens the per-comment options when a list row is tapped. The ListView position is translated
 * into an adapter index, and only comment items are acted on.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.view.Common;

public class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final TreasuryArtCommentActivity activity;

    public CommentItemClickListener(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(activity.mAdapter != null){
            // Header views count toward ListView positions but not toward adapter indexes; with
            // one header, tapping position 3 reads adapter item 2.
            final int index = position - activity.mListView.getHeaderViewsCount();
            Common.Item item = (Common.Item) activity.mAdapter.getItem(index);
            if (item != null) {
                // Only type 0 items are comments; taps on any other row do nothing.
                if (item.type == 0) {
                    final TreasuryCommentItem cItem = (TreasuryCommentItem) item;
                    TreasuryArtCommentActivity.showItemOptions(activity, index, cItem);
                }
            }
        }
    }
}
