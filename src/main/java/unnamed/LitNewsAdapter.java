/*
 * Feeds the news list from the activity's item list, building a LitNewListItemView for article
 * items (type 0) and an inflated loading-footer row for any other type. getView binds the
 * article's content and size first, then picks a bitmap: a cache-only lookup while the activity
 * reports scrolling, and a full loadPicture call otherwise. Articles with attachments are drawn
 * with setNewModelPic and pass clicks to the activity through setListener, and isEnabled turns
 * those rows off. The footer's spinner follows isMoreItemVisible each time the row is bound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import com.dw.btime.shopping.view.LitNewListItemView;

public class LitNewsAdapter extends BaseAdapter {
    final LitNewsActivity activity;
    private Context context;

   public LitNewsAdapter(LitNewsActivity activity2, Context context) {
        super();
        this.activity = activity2;
        this.context = context;
    }

    public int getCount() {
        return LitNewsActivity.getItems(this.activity) == null ? 0 : LitNewsActivity.getItems(this.activity).size();
    }

    /**
     * Returns false for an article item whose attachs list is non-empty, so the whole row cannot
     * be selected. Every other row, including non-article items and out-of-range positions, gets
     * BaseAdapter's answer.
     */
    public boolean isEnabled(int position) {
        boolean z;
        LitNewsActivity.ArticleItem item = null;
        Item item2 = (Item) getItem(position);
        if (item2 != null && item2.type == 0) {
            item = (LitNewsActivity.ArticleItem) item2;
        }
        if (item == null || item.attachs == null || item.attachs.size() <= 0) {
            z = true;
        } else {
            z = false;
        }
        return z ? super.isEnabled(position) : false;
    }

    /**
     * A null list or an out-of-range position yields null instead of throwing.
     */
    public Object getItem(int position) {
        if (LitNewsActivity.getItems(this.activity) == null || position < 0 || position >= LitNewsActivity.getItems(this.activity).size()) {
            return null;
        }
        return LitNewsActivity.getItems(this.activity).get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    /**
     * Recycled views are matched by the value from getItemViewType, so the item types must stay
     * within 0 and 1.
     */
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint({"SimpleDateFormat"})
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = (Item) getItem(position);
        if (item == null) {
            return null;
        }
        // Only a fresh slot gets a new view; a recycled one keeps the layout built for its type,
        // and only its contents are rebound below.
        if (convertView == null) {
            if (item.type == 0) {
                convertView = new LitNewListItemView(this.activity, this.activity);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_more, parent, false);
                MoreItemHolder holder = new MoreItemHolder();
                holder.progressBar = convertView.findViewById(R.id.loading);
                convertView.setTag(holder);
            }
        }
        if (item.type == 0) {
            Bitmap bm = null;
            LitNewsActivity.ArticleItem citem = (LitNewsActivity.ArticleItem) item;
            try {
                ((LitNewListItemView) convertView).setInfo(citem, LitNewsActivity.getItemWidth(this.activity), LitNewsActivity.getItemHeight(this.activity));
                // While the list scrolls, only an existing cached bitmap is read from the item's
                // cachedFile at the activity's item width and height. An empty cachedFile leaves
                // bm null, so the row shows no picture yet.
                if (LitNewsActivity.isScrolling(this.activity)) {
                    if (!TextUtils.isEmpty(citem.cachedFile)) {
                        bm = BTEngine.singleton().getImageLoader().getCacheBitmap(citem.cachedFile, LitNewsActivity.getItemWidth(this.activity), LitNewsActivity.getItemHeight(this.activity), 0.0f, 2);
                    }
                } else {
                    bm = LitNewsActivity.loadPicture(this.activity, citem);
                }
                // Once a bitmap is in hand, the item's load state is set to 2 and its loader tag
                // is cleared.
                if (bm != null) {
                    citem.loadState = 2;
                    citem.imageLoaderTag = null;
                }
                // Articles with attachments get the alternate picture call and the activity as
                // listener. The rest use setPic, which also receives null when no bitmap was
                // found.
                if (citem.attachs == null || citem.attachs.size() <= 0) {
                    ((LitNewListItemView) convertView).setPic(bm);
                } else {
                    ((LitNewListItemView) convertView).setNewModelPic(bm);
                    ((LitNewListItemView) convertView).setListener(this.activity);
                }
            } catch (Exception e) {
            }
        } else {
            // A null tag skips the update; otherwise the spinner is shown or removed on every bind
            // to match isMoreItemVisible.
            MoreItemHolder holder2 = (MoreItemHolder) convertView.getTag();
            if (holder2 != null) {
                if (LitNewsActivity.isMoreItemVisible(this.activity)) {
                    holder2.progressBar.setVisibility(0);
                } else {
                    holder2.progressBar.setVisibility(8);
                }
            }
        }
        return convertView;
    }
}
