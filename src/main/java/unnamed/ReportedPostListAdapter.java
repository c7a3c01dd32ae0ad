/*
 * List adapter for the reported-post screen that reads the activity's item list on every call
 * instead of holding a copy. Items have two view types. Type 0 rows are ForumTopicDetailView
 * objects filled with the topic, the screen metrics and an avatar requested from the activity.
 * Other rows use the forum_loading layout, whose progress bar follows the activity's footer
 * visibility. Views are reused through convertView, and loading rows keep their MoreItemHolder in
 * the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;

public class ReportedPostListAdapter extends BaseAdapter {
    final ForumReportedPostListActivity reportedPostActivity;

    public ReportedPostListAdapter(ForumReportedPostListActivity reportedPostActivity, Context context) {
        super();
        this.reportedPostActivity = reportedPostActivity;
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Context context;
    private LayoutInflater layoutInflater;

    @Override
    public int getCount() {
        // A null item list counts as empty.
        return ForumReportedPostListActivity.getItems(reportedPostActivity) == null ? 0 : ForumReportedPostListActivity.getItems(reportedPostActivity).size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list yield null.
        if (ForumReportedPostListActivity.getItems(reportedPostActivity) == null || position < 0 || position >= ForumReportedPostListActivity.getItems(reportedPostActivity).size()) {
            return null;
        }
        return ForumReportedPostListActivity.getItems(reportedPostActivity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    /**
     * Precondition: the position must be in range, because the item is dereferenced without a null
     * check.
     */
    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the 0 versus non-0 split in getView; since getItemViewType returns item.type
        // directly, ListView requires types to lie in 0..1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        Common.Item item = (Common.Item) this.getItem(position);
        if (item != null) {
            // A view is built only when there is nothing to reuse; with view types declared,
            // ListView offers a recycled view of the same type.
            if (convertView == null) {
                if (item.type == 0) {
                    v = new ForumTopicDetailView(context, ForumReportedPostListActivity.getHandler(reportedPostActivity), true);
                } else {
                    // Inflated against the parent without attaching, so the XML layout params
                    // apply and ListView adds the view itself.
                    v = layoutInflater.inflate(R.layout.forum_loading, parent, false);
                    v.setBackgroundColor(reportedPostActivity.getResources().getColor(R.color.black_a1));
                    Common.MoreItemHolder listViewHolder = new Common.MoreItemHolder();
                    listViewHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
                    v.setTag(listViewHolder);
                }
            } else {
                v = convertView;
            }

            // The branch is chosen by the item's type again, so a reused view is filled the same
            // way as a new one.
            if (item.type == 0) {
                ForumTopicDetailItem topicItem = (ForumTopicDetailItem)item;
                // A ClassCastException from a view of the wrong class is caught, leaving that row
                // unfilled.
                try {
                    ((ForumTopicDetailView) v).setPosition(position);
                    ((ForumTopicDetailView) v).setListener(reportedPostActivity);
                    ((ForumTopicDetailView) v).setInfo(topicItem, ForumReportedPostListActivity.getScreenWidth(reportedPostActivity), ForumReportedPostListActivity.getScreenHeight(reportedPostActivity), ForumReportedPostListActivity.getDensity(reportedPostActivity));
                    // The avatar comes from the activity, and gender picks the head icon,
                    // defaulting to not male when user info is missing.
                    Bitmap bitmap = ForumReportedPostListActivity.requestAvatar(reportedPostActivity, topicItem);
                    boolean isMan = false;
                    if(topicItem != null && topicItem.userInfo != null) {
                        isMan = Utils.isMan(topicItem.userInfo.getGender());
                    }
                    ((ForumTopicDetailView) v).setHeadIcon(bitmap, isMan);
                } catch(ClassCastException ex) {
                }
            } else {
                Common.MoreItemHolder listViewHolder = (Common.MoreItemHolder)v.getTag();
                // The spinner shows only while the activity reports its footer visible.
                if (ForumReportedPostListActivity.isFooterVisible(reportedPostActivity)) {
                    listViewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        // Returns null when there is no item at this position.
        return v;
    }

}
