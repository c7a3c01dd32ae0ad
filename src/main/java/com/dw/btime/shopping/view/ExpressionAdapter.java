/*
 * Feeds one page of the smiley grid. The constructor works out which slice of the resource-id
 * array belongs to the page, and every page gets a delete cell after its smileys. getItem returns
 * drawable ids as Integer, and getView sets them on recycled rows through an ExpressionViewHolder
 * kept in each view's tag.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;

import unnamed.ExpressionViewHolder;

/**
 * One page of the smiley panel: up to SmileyParser.PAGE_SIZE smileys of the given page, then the
 * delete cell (the cell SmileyParser.isDelete reports).
 */
public class ExpressionAdapter extends BaseAdapter {
    private final Context mContext;
    private final int[] mResIds;
    private final int mStart;
    private final int mSmileyCount;

    public ExpressionAdapter(Context context, int[] resIds, int page) {
        mContext = context;
        // A null array counts as empty, so every page shows only the delete cell.
        mResIds = resIds == null ? new int[0] : resIds;
        mStart = page * SmileyParser.PAGE_SIZE;
        // Clamped to 0 for pages past the end. For example, with a page size of 20 and 45 ids,
        // page 2 starts at 40 and holds 5 smileys, and page 3 holds none.
        mSmileyCount = Math.max(0, Math.min(SmileyParser.PAGE_SIZE, mResIds.length - mStart));
    }

    @Override
    public int getCount() {
        // The smileys of this page plus the delete cell.
        return mSmileyCount + 1;
    }

    /** The picture of the cell: a smiley, or the delete key for the last cell. */
    @Override
    public Object getItem(int position) {
        if (position < mSmileyCount) {
            // Position is an offset into this page's slice of the shared array.
            return mResIds[mStart + position];
        }
        return R.drawable.del_btn;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across pages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionViewHolder holder;
        if (convertView == null) {
            // Inflated without attaching, as the grid adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expression_item, parent, false);
            holder = new ExpressionViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.expression);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }
        // getItem returns a boxed drawable id for both kinds of cell, so the cast holds for every
        // position.
        holder.image.setImageResource((Integer) getItem(position));
        return convertView;
    }
}
