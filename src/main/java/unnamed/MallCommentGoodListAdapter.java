/*
 * Adapts the activity's list of goods items into MallGoodCommentItemView rows for the comment
 * goods list. A row with an image page set shows a page view, taken from the activity's cache
 * keyed by oid and gid or else built and cached. A row with only a photo gets a thumbnail, read
 * from the image cache while scrolling and loaded through the activity when idle. Every row gets
 * the activity as its listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallCommentGoodListActivity;
import com.dw.btime.shopping.mall.view.MallGoodCommentItemView;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.view.Common;

public class MallCommentGoodListAdapter extends BaseAdapter {
    final MallCommentGoodListActivity activity;

    public MallCommentGoodListAdapter(MallCommentGoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mItems == null ? 0 : activity.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (activity.mItems != null && position >= 0 && position < activity.mItems.size()) {
            return activity.mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Common.Item item = (Common.Item) getItem(position);
        if (item != null) {
            // There is a single view type, so any recycled view can be reused directly.
            if (convertView == null) {
                view = new MallGoodCommentItemView(activity);
            } else {
                view = convertView;
            }
            // Every item in mItems is expected to be a MallGoodItem for this cast.
            MallGoodItem goodInfo = (MallGoodItem) item;
            ((MallGoodCommentItemView) view).setInfo(goodInfo);
            ((MallGoodCommentItemView) view).setmListener(activity);
            // The page set takes precedence: a photo is used only when imgPageSet is null.
            if (goodInfo.imgPageSet != null) {
                // Reusing a cached page view for the same oid and gid avoids rebuilding it each
                // time the row is bound.
                MallImgPageView view2 = activity.getPageViewFromCache(goodInfo.oid, goodInfo.gid);
                if (view2 != null) {
                    goodInfo.loadState = 2;
                    ((MallGoodCommentItemView) view).addPageView(view2);
                } else {
                    // Builds a new page view at the activity's thumbnail size and density, wired
                    // to the activity's handler. Success caches it under oid and gid; a null
                    // result sets loadState to 0.
                    view2 = activity.initPageView(goodInfo.imgPageSet,
                            activity.mThumbWidth,
                            activity.mThumbHeight,
                            activity.mDensity,
                            MallCommentGoodListActivity.getHandler(activity));
                    if (view2 != null) {
                        ((MallGoodCommentItemView) view).addPageView(view2);
                        activity.addPageViewToCache(goodInfo.oid, goodInfo.gid, view2);
                        goodInfo.loadState = 2;
                    } else {
                        goodInfo.loadState = 0;
                    }
                }
            } else if (goodInfo.photo != null) {
                ImageLoader loader = BTEngine.singleton()
                        .getImageLoader();
                Bitmap bmp = null;
                // While scrolling only a cached file is read and no load starts; when idle the
                // activity's loadImage supplies or starts the bitmap.
                if (activity.mIsScroll) {
                    if (!TextUtils.isEmpty(goodInfo.photo.cachedFile)) {
                        bmp = loader
                                .getCacheBitmap(goodInfo.photo.cachedFile);
                    }
                } else {
                    bmp = activity.loadImage(goodInfo);
                }
                // A bitmap sets the photo's loadState to 2 and clears its loadTag. setThumb runs
                // even with null so a recycled row doesn't keep the old image.
                if (bmp != null) {
                    goodInfo.photo.loadState = 2;
                    goodInfo.photo.loadTag = null;
                }
                ((MallGoodCommentItemView) view).setThumb(bmp);
            }
        }
        // Null when the position has no item.
        return view;
    }
}
