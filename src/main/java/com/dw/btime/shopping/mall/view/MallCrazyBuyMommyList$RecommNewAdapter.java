package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;

/**
 * Two row types: 1 for products, 0 for the more-row. The item type is used directly as the view
 * type, so it must stay 0 or 1.
 */
public class MallCrazyBuyMommyList$RecommNewAdapter extends BaseAdapter {
        final MallCrazyBuyMommyList mommyList;
        private Context context;

        public MallCrazyBuyMommyList$RecommNewAdapter(MallCrazyBuyMommyList mommyList, Context context) {
            this.mommyList = mommyList;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mommyList.mItems == null) {
                return 0;
            }
            return mommyList.mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mommyList.mItems == null || position < 0 || position >= mommyList.mItems.size() ? null :
                    mommyList.mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // A null item here would throw; positions passed by the list stay within getCount.
            Common$Item item = (Common$Item) getItem(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Common$Item item = (Common$Item) getItem(position);
            if (view == null) {
                if (item.type == 1) {
                    view = new MallNewRecommItemView(context);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.mall_good_item_more,
                            parent, false);
                    view = LayoutInflater.from(context).inflate(R.layout.mall_good_item_more,
                            parent, false);
                    Common$MoreItemHolder holder = new Common$MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.pb_more);
                    view.setTag(holder);

                }
            }
            if (item.type == 1) {
                Bitmap bitmap = null;
                MallRecommItem recommItem = (MallRecommItem) item;
                try {
                    ((MallNewRecommItemView) view).setInfo(recommItem, mommyList.mScreenWidth, position == getCount() - 1);
                    // While scrolling, only bitmaps already in the memory cache are used, so no
                    // new loads start mid-fling.
                    if (mommyList.mIsScroll) {
                        if (!TextUtils.isEmpty(recommItem.cachedFile)) {
                            bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(recommItem.cachedFile, mommyList.imageWidth, mommyList.imageHeight, 0.0F, 2);
                        }
                    } else {
                        bitmap = mommyList.loadImage(recommItem);
                    }
                    if (bitmap != null) {
                        recommItem.loadState = 2;
                        recommItem.loadTag = null;
                    }
                    ((MallNewRecommItemView) view).setThumb(bitmap);
                } catch (Exception e) {
                }
            } else {
                Common$MoreItemHolder holder = (Common$MoreItemHolder) view.getTag();
                if (holder != null) {
                    // The spinner shows only while more items are being fetched.
                    if (mommyList.mIsGetMore) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
            return view;
        }
    }
