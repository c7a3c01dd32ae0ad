/*
 * Feeds the report topic list with rows from the activity's item list, read through static
 * accessors on each call. Type 0 rows are topic items drawn by a ForumTopicView. Any other type
 * uses the list_more footer, whose progress bar follows the activity's footer-shown flag. A fresh
 * view is built only when convertView is null, and binding runs for both fresh and recycled views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumReportTopicListActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.view.Common;

public class ForumReportTopicListAdapter extends BaseAdapter {
    final ForumReportTopicListActivity activity;

    private Context context;

    public ForumReportTopicListAdapter(final ForumReportTopicListActivity activity,
            final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null item list counts as zero rows.
        return ForumReportTopicListActivity.getItems(activity) == null ? 0 : ForumReportTopicListActivity.getItems(activity).size();

    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position outside 0..size-1, and getView skips
        // binding in that case.
        return ForumReportTopicListActivity.getItems(activity) != null && position >= 0 &&
                position < ForumReportTopicListActivity.getItems(activity).size() ?
                ForumReportTopicListActivity.getItems(activity).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns item.type directly, so items must use type 0 or 1 to fit these
        // two view types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        Common.Item item = (Common.Item) getItem(position);
        if (item != null) {
            if (convertView == null) {
                // Only type 0 gets a topic view; every other type gets the footer layout, with its
                // progress view kept in a tag holder.
                if (item.type == 0) {
                    v = new ForumTopicView(context);
                } else {
                    v = LayoutInflater.from(context).inflate(
                            R.layout.list_more, parent, false);
                    Common.MoreItemHolder holder
                            = new Common.MoreItemHolder();
                    holder.progressBar = v.findViewById(R.id.tv_more);
                    v.setTag(holder);
                }
            } else {
                v = convertView;
            }

            // A recycled view always comes from a row of the same view type, so the cast here
            // matches the view built above.
            if (item.type == 0) {
                ForumTopicItem topicItem = (ForumTopicItem) item;
                ((ForumTopicView) v).setinfo(topicItem);
            } else {
                // Background and progress visibility are applied on every bind, since a recycled
                // footer keeps whatever state it had before.
                v.setBackgroundColor(context.getResources().getColor(
                        R.color.forum_main_bg));
                Common.MoreItemHolder holder =
                        (Common.MoreItemHolder) v.getTag();
                if (holder != null) {
                    if (ForumReportTopicListActivity.isFooterShown(activity)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                }
            }
        }
        // Null is returned when the position has no item.
        return v;
    }
}
