/*
 * Feeds a list view from the activity's mItems list, which the adapter reads directly instead of
 * keeping its own copy, so changes to that list show once the list is refreshed. Each row is a
 * Common.Item whose type picks the row. Type 1 becomes a goods row filled from a MallGoodItem.
 * Type 2 becomes an inflated tip row showing the activity's server tip. A goods row gets either an
 * image page view, which is reused from the activity's cache or built and cached, or a single
 * thumbnail bitmap whose loading depends on whether the list is scrolling.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallRejectGoodItemView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallRejectGoodListAdapter extends BaseAdapter {
    private Context context;
    final MallRejectGoodListActivity activity;

    public MallRejectGoodListAdapter(MallRejectGoodListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An unset list counts as empty, so the view shows no rows instead of failing.
        return activity.mItems == null ? 0 : activity.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing, and getView then
        // returns a null view for it.
        return activity.mItems != null && (position >= 0 && position < activity.mItems.size())
                ? activity.mItems.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item)getItem(position);
        // The list view needs each view type to be below getViewTypeCount, which is 4, so item
        // types are expected to be in 0..3.
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item)getItem(position);
        View view = null;
        if (item != null) {

            // The list recycles views only within the same view type, so a recycled view for a
            // type 1 item is a goods row view.
            view = convertView;

            // type 1: goods item, type 2: tip
            if (view == null) {
                // Only types 1 and 2 build a view; for any other type with no recycled view, null
                // is returned.
                if (item.type == 1) {
                    view = new MallRejectGoodItemView(context);
                } else if (item.type == 2) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    view = inflater.inflate(R.layout.mall_return_goods_tip_item, parent, false);
                }
            }


            if (item.type == 1) {
                try {
                    // Any exception in this goods branch is caught, and the row is returned filled
                    // only as far as it got.
                    MallGoodItem goodItem = (MallGoodItem)item;
                    ((MallRejectGoodItemView) view).setOnOperClickListener(activity);
                    ((MallRejectGoodItemView) view).setInfo(goodItem);
                    // A page set takes priority over a single photo; a goods item with neither
                    // keeps only the info set above.
                    if (goodItem.imgPageSet != null) {
                        // The cache is keyed by order id and goods id, so a recycled row reuses
                        // the page view already built for that goods item.
                        MallImgPageView pageView = activity.getPageViewFromCache(
                                goodItem.oid, goodItem.gid);
                        if (pageView != null) {
                            // loadState is set to 2 whenever a page view is attached, and to 0
                            // when none could be built.
                            goodItem.loadState = 2;
                            ((MallRejectGoodItemView) view).addPageView(pageView);
                        } else {
                            // Builds the page view with the activity's thumbnail size, density and
                            // handler, then caches it so later binds of the same goods take the
                            // cache path.
                            pageView = activity.initPageView(goodItem.imgPageSet,
                                    activity.mThumbWidth, activity.mThumbHeight, activity.mDensity,
                                    activity.mHandler);
                            if (pageView != null) {
                                ((MallRejectGoodItemView) view).addPageView(pageView);
                                activity.addPageViewToCache(goodItem.oid,
                                        goodItem.gid, pageView);
                                goodItem.loadState = 2;
                            } else {
                                goodItem.loadState = 0;
                            }
                        }
                    }else if (goodItem.photo != null) {
                        Bitmap bitmap = null;
                        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                        // While scrolling, only a bitmap already in the image loader's cache,
                        // found by the photo's cachedFile, is used, so no load starts; when idle
                        // the activity loads the image, which may return null.
                        if (activity.mIsScroll){
                            if(!TextUtils.isEmpty(goodItem.photo.cachedFile)){
                                bitmap = imageLoader.getCacheBitmap(goodItem.photo.cachedFile);
                            }
                        }else {
                            bitmap = activity.loadImage(goodItem);
                        }
                        // A bitmap in hand marks the photo state 2 and clears its loadTag;
                        // setThumb still runs when the bitmap is null.
                        if (bitmap != null) {
                            goodItem.photo.loadState = 2;
                            goodItem.photo.loadTag = null;
                        }
                        ((MallRejectGoodItemView) view).setThumb(bitmap);
                    }
                }catch (Exception e){

                }
            } else if (item.type == 2) {
                // The tip text is read again on every bind, so a recycled tip row shows the
                // current server tip.
                TextView tipView = (TextView)view.findViewById(R.id.tip);
                tipView.setText(MallRejectGoodListActivity.getServerMsgTip(activity));
            }
        }

        return view;
    }
}
