/*
 * Opens the post menu when a post row in the topic list is tapped, hiding the soft keyboard first.
 * Taps on other row types, or taps when there is no adapter, do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.Common;

public class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final ForumTopicDetailActivity activity;

    public TopicItemClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (ForumTopicDetailActivity.getListAdapter(activity) != null) {
            // ListView positions include header views, so the header count is subtracted to get
            // the adapter index. With one header, position 3 maps to item 2.
            int index = position - ForumTopicDetailActivity.getListView(activity).getHeaderViewsCount();
            Common.Item item = (Common.Item) ForumTopicDetailActivity.getListAdapter(activity)
                    .getItem(index);
            // The null check covers an adapter that returns no item for the index.
            if (item != null && item.type == 0) {
                ForumTopicDetailActivity.callHideKeyboard(activity, ForumTopicDetailActivity.getInputEdit(activity));
                ForumTopicDetailItem pItem = (ForumTopicDetailItem) item;
                // The adapter index is passed on, not the raw ListView position.
                ForumTopicDetailActivity.callShowPostMenu(activity, index, pItem);
            }
        }
    }
}
