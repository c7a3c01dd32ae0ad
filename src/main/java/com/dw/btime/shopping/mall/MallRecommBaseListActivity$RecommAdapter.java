package com.dw.btime.shopping.mall;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;

/**
 * Adapter over the activity's mItems; it reads that list live, so the activity must call
 * notifyDataSetChanged after changing it.
 */
public class MallRecommBaseListActivity$RecommAdapter extends BaseAdapter {
    final MallRecommBaseListActivity activity;
    private Context context;

    public MallRecommBaseListActivity$RecommAdapter(MallRecommBaseListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        return this.activity.mItems == null ? 0 : this.activity.mItems.size();
    }

    public Object getItem(int position) {
        return (this.activity.mItems == null || position < 0 || position >= this.activity.mItems.size()) ? null : this.activity.mItems.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getItemViewType(int position) {
        // A null item, for example after onDestroy clears mItems, would throw here.
        return ((Common$Item) getItem(position)).type;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 rows are MallRecommItemView; any other type uses the shared "more" layout with a
     * holder.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Common$Item item = (Common$Item) getItem(position);
        View view;
        if (convertView == null) {
            if (item.type == 0) {
                view = new MallRecommItemView(this.context);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.common_more_item, parent, false);
                Common$MoreItemHolder holder = new Common$MoreItemHolder();
                holder.progressBar = view.findViewById(R.id.progress);
                view.setTag(holder);
            }
        } else {
            view = convertView;
        }
        if (item.type == 0) {
            MallDoubleRecommItem mallItem = (MallDoubleRecommItem) item;
            try {
                ((MallRecommItemView) view).setOnItemClickListener(this.activity);
                ((MallRecommItemView) view).setInfo(mallItem, this.activity.mScreenWidth, position == getCount() + -1, false);
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                if (mallItem.recommItem1 != null) {
                    Bitmap bitmap = null;
                    // While scrolling, only memory or disk cache hits are shown and no network
                    // loads start. startImageLoad fills in the rest later.
                    if (this.activity.mIsScroll) {
                        if (!TextUtils.isEmpty(mallItem.recommItem1.cachedFile)) {
                            bitmap = loader.getCacheBitmap(mallItem.recommItem1.cachedFile, mallItem.recommItem1.photoWidth, mallItem.recommItem1.photoHeight, 0.0f, 2);
                        }
                    } else {
                        bitmap = this.activity.loadImage(mallItem.recommItem1);
                    }
                    if (bitmap != null) {
                        mallItem.recommItem1.loadState = 2;
                        mallItem.recommItem1.loadTag = null;
                    }
                    ((MallRecommItemView) view).setLeftThumb(bitmap);
                }
                if (mallItem.recommItem2 != null) {
                    Bitmap bitmap = null;
                    if (this.activity.mIsScroll) {
                        if (!TextUtils.isEmpty(mallItem.recommItem2.cachedFile)) {
                            bitmap = loader.getCacheBitmap(mallItem.recommItem2.cachedFile, mallItem.recommItem2.photoWidth, mallItem.recommItem2.photoHeight, 0.0f, 2);
                        }
                    } else {
                        bitmap = this.activity.loadImage(mallItem.recommItem2);
                    }
                    if (bitmap != null) {
                        mallItem.recommItem2.loadState = 2;
                        mallItem.recommItem2.loadTag = null;
                    }
                    ((MallRecommItemView) view).setRightThumb(bitmap);
                }
            } catch (Exception e) {
            }
        } else {
            Common$MoreItemHolder holder2 = (Common$MoreItemHolder) view.getTag();
            if (holder2 != null) {
                if (this.activity.mIsGetMore) {
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    holder2.progressBar.setVisibility(0);
                } else {
                    holder2.progressBar.setVisibility(8);
                }
            }
        }
        return view;
    }
}
