/*
 * Backs the forum search result list with items it reads from ForumSearchListActivity on every
 * call, so the adapter keeps no list of its own. Each item's type picks one of three row kinds: a
 * group row, a topic row, or a footer row whose spinner follows the activity's footer-loading
 * flag. Group rows also get padding from dimension resources, the activity as their add-group
 * click listener, and a thumbnail that the activity loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumSearchListActivity;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumGroupView;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class ForumSearchListAdapter extends BaseAdapter {
    final ForumSearchListActivity activity;
    private Context context;

    public ForumSearchListAdapter(ForumSearchListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until the activity supplies
        // items.
        return ForumSearchListActivity.getItems(this.activity) == null ? 0 : ForumSearchListActivity.getItems(this.activity).size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions and a null list yield null rather than throwing.
        if (ForumSearchListActivity.getItems(this.activity) == null || i < 0 || i >= ForumSearchListActivity.getItems(this.activity).size()) {
            return null;
        }
        return ForumSearchListActivity.getItems(this.activity).get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Android expects getItemViewType to return a value from 0 to 2 here. Groups use 0 and
        // topics use 2, so the footer, which is handled as any other type, fits only as 1.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Common.Item) getItem(position)).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Common.Item item = (Common.Item) getItem(i);
        if (item != null) {
            View view3;
            if (view == null) {
                // A new row is built by type: topic and group rows are custom views, and anything
                // else is the inflated footer, with its progress bar cached in a holder set as the
                // tag.
                if (item.type == 2) {
                    view3 = new ForumTopicView(context);
                } else if (item.type == 0) {
                    view3 = new ForumGroupView(context);
                } else {
                    view3 = LayoutInflater.from(context).inflate(R.layout.list_more, viewGroup, false);
                    Common.MoreItemHolder moreItemHolder = new Common.MoreItemHolder();
                    moreItemHolder.progressBar = view3.findViewById(R.id.pb_loading);
                    view3.setTag(moreItemHolder);
                }
            } else {
                // The list recycles only views of a matching type, so a reused view can be cast to
                // the class that was chosen when it was built.
                view3 = view;
            }
            if (item.type == 0) {
                ForumGroupItem forumGroupItem = (ForumGroupItem) item;
                int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_left);
                int dimensionPixelSize2 = activity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_top);
                int dimensionPixelSize3 = activity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_right);
                int dimensionPixelSize4 = activity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_bottom);
                // Any exception while binding a group row is swallowed, which leaves that row
                // partly bound.
                try {
                    ((ForumGroupView) view3).setInfo(forumGroupItem, false, true, dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize3, dimensionPixelSize4);
                    ((ForumGroupView) view3).setOnAddGroupClickListener(activity);
                    Bitmap loadThumbFor = ForumSearchListActivity.loadThumbFor(activity, forumGroupItem);
                    ((ForumGroupView) view3).setThumb(loadThumbFor);
                } catch (Exception e) {
                }
            } else if (item.type == 2) {
                ((ForumTopicView) view3).setinfo((ForumTopicItem) item);
            } else {
                view3.setBackgroundColor(context.getResources().getColor(R.color.forum_main_bg));
                Common.MoreItemHolder moreItemHolder2 = (Common.MoreItemHolder) view3.getTag();
                if (moreItemHolder2 != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE, so the spinner shows only while the
                    // activity reports that the footer is loading.
                    if (ForumSearchListActivity.isFooterLoadingShown(activity)) {
                        moreItemHolder2.progressBar.setVisibility(0);
                    } else {
                        moreItemHolder2.progressBar.setVisibility(8);
                    }
                }
            }
            return view3;
        }
        return null;
    }
}
