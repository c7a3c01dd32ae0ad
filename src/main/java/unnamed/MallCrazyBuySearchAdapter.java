/*
 * List adapter for search results that reads the item list from the activity on every call, so the
 * list is never copied. Items of type 1 are rows holding up to two recommendation products, drawn
 * by MallRecommItemView. Any other type is drawn as a list_more footer with a progress bar. While
 * the list scrolls, thumbnails come only from already cached files; otherwise the activity's
 * loadThumb supplies them. Whenever a thumbnail is found, that product's loadState becomes 2 and
 * its loadTag is cleared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.view.Common;

public class MallCrazyBuySearchAdapter extends BaseAdapter {

    final MallCrazyBuySearchActivity activity;
    private MallCrazyBuySearchAdapter(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }
    /**
     * The second argument is ignored; this constructor only delegates to the private one.
     */
    public MallCrazyBuySearchAdapter(MallCrazyBuySearchActivity activity, MallCrazyBuySearchAdapter adapter)
    {
        this(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return MallCrazyBuySearchActivity.getItems(activity) == null ? 0 : MallCrazyBuySearchActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        return (MallCrazyBuySearchActivity.getItems(activity) == null || position < 0 || position >= MallCrazyBuySearchActivity.getItems(activity).size())
                        ? null : MallCrazyBuySearchActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 to 1, so the item types placed
        // in the list must stay in that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item)getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Common.Item item = (Common.Item)getItem(position);
        // A position with no item returns null instead of a view.
        if (item == null) {
            return null;
        }else{
            // A recycled view is reused as it is, because ListView passes a convertView of the
            // same view type. That keeps the casts below matching the item type.
            if (v == null) {
                if (item.type == 1) {
                    v = new MallRecommItemView(activity);
                }else {
                    v = LayoutInflater.from(activity).inflate(R.layout.list_more, parent, false);
                    // The holder caches the progress bar, so later rebinds of this footer skip
                    // findViewById.
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = v.findViewById(R.id.progress_bar);
                    v.setTag(holder);
                }
            }
            if (item.type == 1) {
                MallDoubleRecommItem recommDoubleItem = (MallDoubleRecommItem) item;
                try {
                    ((MallRecommItemView) v).setOnItemClickListener(activity);
                    // isLast tells the row whether it is the final one. For example, with 5 items
                    // only position 4 gets true.
                    boolean isLast = position == getCount() - 1;
                    ((MallRecommItemView) v).setInfo(recommDoubleItem, MallCrazyBuySearchActivity.getScreenWidth(activity),
                            isLast, false);
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    Bitmap leftThumb = null;
                    if (recommDoubleItem.recommItem1 != null) {
                        // While scrolling, only a bitmap decoded from an existing cached file is
                        // used, sized to the product's photo dimensions. Without a cached file,
                        // the thumb stays null.
                        if (MallCrazyBuySearchActivity.isScrolling(activity)) {
                            if (!TextUtils.isEmpty(recommDoubleItem.recommItem1.cachedFile)) {
                                leftThumb = imageLoader.getCacheBitmap(recommDoubleItem.recommItem1.cachedFile,
                                        recommDoubleItem.recommItem1.photoWidth,
                                        recommDoubleItem.recommItem1.photoHeight, 0, 2);
                            }
                        } else {
                            leftThumb = MallCrazyBuySearchActivity.loadThumb(activity, recommDoubleItem.recommItem1);
                        }
                        // A found bitmap sets loadState to 2 and clears loadTag for this product.
                        if (leftThumb != null) {
                            recommDoubleItem.recommItem1.loadState = 2;
                            recommDoubleItem.recommItem1.loadTag = null;
                        }
                        ((MallRecommItemView) v).setLeftThumb(leftThumb);
                    }
                    // The second product can be null; when it is present, it goes through the same
                    // cache-or-load steps as the first.
                    if (recommDoubleItem.recommItem2 != null) {
                        Bitmap rightThumb = null;
                        if (MallCrazyBuySearchActivity.isScrolling(activity)) {
                            if (!TextUtils.isEmpty(recommDoubleItem.recommItem2.cachedFile)) {
                                rightThumb = imageLoader.getCacheBitmap(recommDoubleItem.recommItem2.cachedFile,
                                        recommDoubleItem.recommItem2.photoWidth,
                                        recommDoubleItem.recommItem2.photoHeight, 0, 2);
                            }
                        } else {
                            rightThumb = MallCrazyBuySearchActivity.loadThumb(activity, recommDoubleItem.recommItem2);
                        }
                        if (rightThumb != null) {
                            recommDoubleItem.recommItem2.loadState = 2;
                            recommDoubleItem.recommItem2.loadTag = null;
                        }
                        ((MallRecommItemView) v).setRightThumb(rightThumb);
                    }
                } catch (Exception e) {

                }
            } else {
                Common.MoreItemHolder holder = (Common.MoreItemHolder)v.getTag();
                // A footer view without a holder is left unchanged.
                if (holder != null) {
                    // The spinner is shown only while the activity reports the footer visible;
                    // otherwise GONE also removes it from the layout.
                    if (MallCrazyBuySearchActivity.isFooterVisible(activity)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        return v;
    }
}
