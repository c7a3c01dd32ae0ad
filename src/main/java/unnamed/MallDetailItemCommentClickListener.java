/*
 * Opens the comment list screen for the item shown by the adapter's owning list view, passing the
 * item id and a fixed activity type as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;
import com.dw.btime.shopping.mall.view.MallDetailListView;

public class MallDetailItemCommentClickListener implements View.OnClickListener {
    final MallDetailListView.ItemDetailAdapter adapter;

    public MallDetailItemCommentClickListener(MallDetailListView.ItemDetailAdapter itemDetailAdapter) {
        this.adapter = itemDetailAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The owner is looked up through the adapter on each click, so the activity and the item
        // id come from the list view's state at click time.
        intent = new Intent(MallDetailListView.getActivity(adapter.getOwner()),
                MallMommyBuyCommentListActivity.class);
        intent.putExtra("item_id", MallDetailListView.getItemId(adapter.getOwner()));
        intent.putExtra("activity_type", 2);
        MallDetailListView.getActivity(adapter.getOwner()).startActivity(intent);
    }
}
