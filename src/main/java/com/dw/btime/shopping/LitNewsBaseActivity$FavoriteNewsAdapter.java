package com.dw.btime.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;

import unnamed.LitNewsViewHolder;

public class LitNewsBaseActivity$FavoriteNewsAdapter extends BaseAdapter {
    private LayoutInflater                   inflater;
    final LitNewsBaseActivity activity;
    
    private int itemPadding;

    /**
     * The activity must outlive the adapter, since every call reads activity.mItems directly.
     */
    public LitNewsBaseActivity$FavoriteNewsAdapter(LitNewsBaseActivity activity, Context context) {
        this.activity = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.list_news_item_padding);
    }

    @Override
    public int getCount() {
        return activity.mItems == null ? 0 : activity.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (activity.mItems == null || position < 0
                || position >= activity.mItems.size()) {
            return null;
        }
        return activity.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for an out-of-range position, so this method expects a valid
        // position only.
        Common$Item item = (Common$Item)getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common$Item data = (Common$Item)getItem(position);
        View view = convertView;
        // Recycled views are reused as they are. This is correct only because getItemViewType
        // keeps the two layouts apart.
        if (view == null) {
            if (data.type == 1) {
                LitNewsViewHolder viewHolder = new LitNewsViewHolder(activity, null);
                view = inflater.inflate(R.layout.list_news_item, null);
                viewHolder.summaryView = (TextView) view.findViewById(R.id.summary);
                viewHolder.titleView = (TextView) view.findViewById(R.id.title);

                viewHolder.imageView = (ImageView) view.findViewById(R.id.icon);
                viewHolder.dateView = (TextView) view.findViewById(R.id.date);

                view.setTag(viewHolder);
            } else {
                view = inflater.inflate(R.layout.list_more_item, parent, false);
                Common$MoreItemHolder holder = new Common$MoreItemHolder();
                holder.progressBar = view.findViewById(R.id.more_progress);
                view.setTag(holder);
            }
        }
        
        // Extra top padding goes on the first row and extra bottom padding on the last. A
        // single-item list gets both, which overrides the previous branch.
        if (data.type == 1) {
            //页面padding
            if (position == 0) {
                view.setPadding(view.getPaddingLeft(), itemPadding, view.getPaddingRight(), 0);
            } else if (position == getCount() - 1) {
                view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), itemPadding);
            } else {
                view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
            }
            if (getCount() == 1) {
                view.setPadding(view.getPaddingLeft(), itemPadding, view.getPaddingRight(), itemPadding);
            }
            
            LitNewsBaseActivity$NewsItem newsItem = (LitNewsBaseActivity$NewsItem) data;
            LitNewsViewHolder viewHolder = (LitNewsViewHolder) view.getTag();

            viewHolder.titleView.setText(newsItem.title);
            // The summary view shows the formatted date, and the dateView's visibility is set
            // separately.
            viewHolder.summaryView.setText(newsItem.date);

            // A flat grey placeholder clears the recycled row's old image before the real
            // thumbnail arrives.
            viewHolder.imageView.setImageDrawable(new ColorDrawable(
                    0xfff0f0f0));
            
            Bitmap bitmap = null;
            // While scrolling, only the memory cache is read, so a fast fling starts no new
            // requests.
            if (activity.mIsScroll) {
                if (!TextUtils.isEmpty(newsItem.cachedFile)) {
                    bitmap = BTEngine
                            .singleton()
                            .getImageLoader()
                            .getCacheBitmap(newsItem.cachedFile,
                                    activity.mThumbnialWidth, activity.mThumbnialHeight,
                                    0.0f, 2);
                }
            } else {
                bitmap = activity.loadImage(newsItem);
            }
    
            // A cache hit counts as loaded, so startImageLoad will not request it again.
            if (bitmap != null) {
                newsItem.loadState = 2;
                newsItem.loadTag = null;
            }
    
            if (bitmap != null) {
                viewHolder.imageView.setImageBitmap(bitmap);
            }
            //最后一项隐藏dateView
            if (position == getCount() - 1) {
                viewHolder.dateView.setVisibility(View.GONE);
            } else {
                viewHolder.dateView.setVisibility(View.VISIBLE);
            }
        } else {
            Common$MoreItemHolder holder = (Common$MoreItemHolder)view.getTag();
            if (activity.mIsGetMore) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }
        
        return view;
    }
}
