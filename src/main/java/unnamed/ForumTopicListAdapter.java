/*
 * Adapter that shows the activity's item list with two row kinds. Type 0 rows are ForumTopicView
 * cells filled from a ForumTopicItem. Any other type is an inflated footer row whose progress bar
 * follows the activity's footer flag. Items are read from the activity on every call, so count and
 * contents track that list directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.dw.btime.shopping.forum.ForumTopicListActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class ForumTopicListAdapter extends BaseAdapter {
    final ForumTopicListActivity activity;
    private Context context;

    public ForumTopicListAdapter(ForumTopicListActivity forumtopiclistactivity, Context context1) {
        activity = forumtopiclistactivity;
        context = context1;
    }

    public int getCount() {
        int i;
        // A null item list counts as empty.
        if (ForumTopicListActivity.getItems(activity) == null)
            i = 0;
        else
            i = ForumTopicListActivity.getItems(activity).size();
        return i;
    }

    public Object getItem(int i) {
        Object obj;
        // Out-of-range positions give null rather than throwing; getView and
        // ForumTopicListItemClickListener check for that null.
        if (ForumTopicListActivity.getItems(activity) == null || i < 0 || i >= ForumTopicListActivity.getItems(activity).size())
            obj = null;
        else
            obj = ForumTopicListActivity.getItems(activity).get(i);
        return obj;
    }

    public long getItemId(int i) {
        return 0L;
    }

    public int getItemViewType(int i) {
        // Types must stay 0 or 1 to fit getViewTypeCount of 2, since the list uses them to pick
        // recycled views.
        return ((Common.Item)getItem(i)).type;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = null;
        Common.Item item = (Common.Item)getItem(i);
        if (item != null) {
            // A recycled view is reused as is; the list passes one of the same view type, so the
            // casts below match.
            if (view == null) {
                if (item.type == 0) {
                    view1 = new ForumTopicView(context);
                } else {
                    view1 = LayoutInflater.from(context).inflate(0x7f0300b6, viewgroup, false);
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = (ProgressBar)view1.findViewById(0x7f0b0302);
                    view1.setTag(holder);
                }
            } else {
                view1 = view;
            }
            if (item.type == 0) {
                ForumTopicItem topicItem = (ForumTopicItem)item;
                ((ForumTopicView)view1).setinfo(topicItem);
            } else {
                // Footer rows get a fixed background color, then the progress bar is shown (0 is
                // VISIBLE) or removed (8 is GONE).
                view1.setBackgroundColor(context.getResources().getColor(0x7f060048));
                Common.MoreItemHolder holder = (Common.MoreItemHolder)view1.getTag();
                if (holder != null) {
                    if (ForumTopicListActivity.isFooterVisible(activity))
                        holder.progressBar.setVisibility(0);
                    else
                        holder.progressBar.setVisibility(8);
                }
            }
        }
        // Null comes back when the position has no item.
        return view1;
    }
}
