/*
 * Turns a ForumGroupListView's item list into list rows, choosing a row view by each Item's type:
 * 1 is a title, 2 a group, 3 a search row, and any other type the inflated "more" layout. The list
 * is read again through ForumGroupListView's static accessors on every call, so count and items
 * follow whatever list the view currently holds. Group rows get their thumbnail from the image
 * cache only while the list scrolls, or from the view's loadGroupThumb otherwise, and the item's
 * load fields are updated when a bitmap comes back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.forum.view.ForumGroupView;
import com.dw.btime.shopping.forum.view.ForumListTitleView;
import com.dw.btime.shopping.forum.view.ForumSearchView;
import com.dw.btime.shopping.view.Common.Item;

public class ForumGroupListAdapter2 extends BaseAdapter {
    private Context context;
    final ForumGroupListView listView;

    public ForumGroupListAdapter2(ForumGroupListView tempListView, Context context) {
        this.listView = tempListView;
        this.context = context;
    }

    /**
     * A null item list counts as empty, so the list shows no rows instead of failing.
     */
    public int getCount() {
        return ForumGroupListView.getItems(this.listView) == null ? 0 : ForumGroupListView.getItems(this.listView).size();
    }

    public Object getItem(int position) {
        // Returns null for a missing list or any position outside 0 to size minus 1, for example
        // position 5 in a list of 5.
        return (ForumGroupListView.getItems(this.listView) == null || position < 0 || position >= ForumGroupListView.getItems(this.listView).size()) ? null : ForumGroupListView.getItems(this.listView).get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Four recycled view kinds, matching the four branches in getView.
     */
    public int getViewTypeCount() {
        return 4;
    }

    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = (Item) getItem(position);
        View view = convertView;
        // A new view is built only when nothing is recycled; since getViewTypeCount and
        // getItemViewType split views by type, a recycled view already matches the item's type.
        if (view == null) {
            if (item.type == 2) {
                view = new ForumGroupView(this.context);
            } else if (item.type == 3) {
                view = new ForumSearchView(this.context);
            } else if (item.type == 1) {
                view = new ForumListTitleView(this.context);
            } else {
                // Fallback for every type other than 1, 2 or 3; this row gets no data bound below.
                view = LayoutInflater.from(this.context).inflate(R.layout.forum_recomm_group_more, parent, false);
            }
        }
        if (item.type == 2) {
            ForumGroupItem gitem = (ForumGroupItem) item;
            // The four sizes passed to setInfo are read from the item padding dimensions in the
            // order left, top, right, bottom.
            int textAreaWidth = this.listView.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_left);
            int cntPaddingRight = this.listView.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_top);
            int nameWidth = this.listView.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_right);
            int nameHeight = this.listView.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_bottom);
            try {
                ((ForumGroupView) view).setInfo(gitem, true, false, textAreaWidth, cntPaddingRight, nameWidth, nameHeight);
                ((ForumGroupView) view).setOnAddGroupClickListener(this.listView);
                Bitmap thumb = null;
                // While scrolling only already cached thumbnails are used
                if (ForumGroupListView.isScrolling(this.listView)) {
                    if (!TextUtils.isEmpty(gitem.cachedFile)) {
                        // Cache lookup uses the list's item width and height, so no new load is
                        // started while the user scrolls.
                        thumb = BTEngine.singleton().getImageLoader().getCacheBitmap(gitem.cachedFile, ForumGroupListView.getItemWidth(this.listView), ForumGroupListView.getItemHeight(this.listView), 0.0f, 2);
                    }
                } else {
                    thumb = ForumGroupListView.loadGroupThumb(this.listView, gitem);
                }
                // Once a bitmap is available the item is marked with load state 2 and its load tag
                // is cleared.
                if (thumb != null) {
                    gitem.loadState = 2;
                    gitem.loadTag = null;
                }
                ((ForumGroupView) view).setThumb(thumb);
            } catch (Exception e) {
            }
        } else if (item.type == 3) {
            ForumSearchItem sitem = (ForumSearchItem) item;
            try {
                ((ForumSearchView) view).setInfo(sitem.text);
            } catch (Exception e2) {
            }
        } else if (item.type == 1) {
            ForumListTitleItem titem = (ForumListTitleItem) item;
            try {
                ((ForumListTitleView) view).setInfo(titem.title);
            } catch (Exception e3) {
            }
        }
        return view;
    }
}
