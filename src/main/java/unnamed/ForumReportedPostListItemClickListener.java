/*
 * Shows the option dialog for a tapped post on the reported post list. Only type 0 items are acted
 * on. The adapter index and the post item are passed on to handleShowOptDialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dw.btime.shopping.forum.ForumReportedPostListActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.Common;

public class ForumReportedPostListItemClickListener implements OnItemClickListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostListItemClickListener(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ForumReportedPostListActivity.getAdapter(activity) != null) {
            int headerNum = ForumReportedPostListActivity.getListView(activity).getHeaderViewsCount();
            // Header rows count as list positions, so they are subtracted; with two headers,
            // position 5 maps to index 3, and that index is what handleShowOptDialog receives.
            int pos = position - headerNum;
            Common.Item item = (Common.Item) ForumReportedPostListActivity.getAdapter(activity).getItem(pos);
            if (item != null && item.type == 0) {
                ForumTopicDetailItem normalPostItem = (ForumTopicDetailItem) item;
                ForumReportedPostListActivity.handleShowOptDialog(activity, pos, normalPostItem);
            }
        }
    }
}
