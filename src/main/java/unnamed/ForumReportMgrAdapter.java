/*
 * Supplies the report-management list with rows from the activity's item list. It reads that list
 * through static accessors on every call and keeps no copy of its own. Rows of type 0 or 2 are
 * topic-detail items drawn by a ForumReportView wired to the activity's handler and listener.
 * Every other type gets an inflated list_more footer whose progress bar follows the activity's
 * footer-visible flag. A view is created only when convertView is null, and binding runs for both
 * new and recycled views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;
import com.dw.btime.shopping.forum.view.ForumReportView;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;

public class ForumReportMgrAdapter extends BaseAdapter {
    final ForumReportMgrActivity activity;

    private Context context;

    public ForumReportMgrAdapter(final ForumReportMgrActivity activity,
            final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null item list counts as zero rows, so the list shows nothing rather than failing.
        return ForumReportMgrActivity.getItems(activity) == null ? 0 : ForumReportMgrActivity.getItems(activity).size();

    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for any position outside 0..size-1, and getView checks
        // for that null before binding.
        return ForumReportMgrActivity.getItems(activity) != null && position >= 0 &&
                position < ForumReportMgrActivity.getItems(activity).size() ?
                ForumReportMgrActivity.getItems(activity).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns item.type as the view type, so item types must stay within 0..2
        // to fit these three types.
        return 3;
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
            // Only a fresh row decides which view class to build; a recycled convertView comes
            // from a row of the same view type and is reused as is.
            if (convertView == null) {
                if (item.type == 0 || item.type == 2) {
                    v = new ForumReportView(context,
                            ForumReportMgrActivity.getHandler(activity));
                } else {
                    v = LayoutInflater.from(context).inflate(
                            R.layout.list_more, parent, false);
                    Common.MoreItemHolder holder
                            = new Common.MoreItemHolder();
                    // The holder keeps the view found by id tv_more so that later binds reach it
                    // through the tag without another lookup.
                    holder.progressBar = v.findViewById(R.id.tv_more);
                    v.setTag(holder);
                }
            } else {
                v = convertView;
            }

            if (item.type == 0 || item.type == 2) {
                ForumTopicDetailItem topicItem =
                        (ForumTopicDetailItem) item;
                // The avatar bitmap comes from the activity, keyed by the item and its type,
                // before the view is filled.
                Bitmap headIcon =
                        ForumReportMgrActivity.loadAvatar(activity,
                                topicItem, item.type);
                // Listener, position and screen metrics are set before the head icon; an exception
                // in any of these steps is caught and ignored, leaving the row partly filled.
                try {
                    ((ForumReportView) v).setListener(activity);
                    ((ForumReportView) v).setPosition(position);
                    ((ForumReportView) v).setInfo(topicItem,
                            ForumReportMgrActivity.getScreenWidth(activity),
                            ForumReportMgrActivity.getScreenHeight(activity),
                            ForumReportMgrActivity.getDensity(activity));
                    // Gender defaults to not male when the item or its user info is null.
                    boolean male = false;
                    if (topicItem != null && topicItem.userInfo != null) {
                        male = Utils.isMan(topicItem.userInfo.getGender());
                    }
                    ((ForumReportView) v)
                            .setHeadIcon(headIcon, male);
                } catch (Exception ex) {
                }
            } else {
                // Background and progress visibility are set again on every bind, since a recycled
                // footer still holds the state of its last use.
                v.setBackgroundColor(context.getResources().getColor(
                        R.color.forum_main_bg));
                Common.MoreItemHolder holder =
                        (Common.MoreItemHolder) v.getTag();
                if (holder != null) {
                    if (ForumReportMgrActivity.isFooterVisible(activity)) {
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
