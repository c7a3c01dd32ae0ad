/*
 * Serves one nine-item page of a shared item list to a grid. getCount clips the page to the items
 * left from its offset, and getView maps each page position back into the full list. It fills the
 * cell's icon and caption and shows the check mark only on the selected, non-placeholder cell.
 * Cells are recycled through a holder stored in the view's tag.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.FirstTimeItem;

import java.util.List;

import unnamed.FirstTimeViewHolder;

/**
 * One page (nine cells) of the "first time" picker of the record editor: page p shows the items
 * p * 9 to p * 9 + 8. The cell at position selected carries the check mark (-1: none).
 */
public class FirstTimeAdapter extends BaseAdapter {
    /**
     * Cells per page, and also the stride between pages in the shared list.
     */
    public static final int PAGE_SIZE = 9;

    private final Context mContext;
    private final List<FirstTimeItem> mItems;
    private final int mPage;
    private final int mSelected;

    public FirstTimeAdapter(Context context, List<FirstTimeItem> items, int page, int selected) {
        mContext = context;
        mItems = items;
        mPage = page;
        mSelected = selected;
    }

    @Override
    public int getCount() {
        // A null list yields an empty page instead of throwing.
        if (mItems == null) {
            return 0;
        }
        // Worked example: 20 items on page 2 leave 20 - 18 = 2 cells. Page 3 would leave -7, which
        // is clamped to 0, and page 0 is capped at 9.
        int left = mItems.size() - mPage * PAGE_SIZE;
        return Math.max(0, Math.min(PAGE_SIZE, left));
    }

    @Override
    public Object getItem(int position) {
        // Position is relative to the page, so the page offset is added back. getCount keeps the
        // sum inside the list.
        return mItems.get(mPage * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirstTimeViewHolder holder;
        // A recycled cell already carries its holder in its tag, so the view lookups run only
        // once, when the cell is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.first_time_grid, parent, false);
            holder = new FirstTimeViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (FirstTimeViewHolder) convertView.getTag();
        }
        FirstTimeItem item = (FirstTimeItem) getItem(position);
        // Placeholders (ftId -1) fill the last page and show nothing.
        boolean placeholder = item == null || item.ftId < 0;
        // resId 0 means there is no drawable. Clearing the icon also wipes whatever a recycled
        // cell showed before.
        if (placeholder || item.resId == 0) {
            holder.icon.setImageDrawable(null);
        } else {
            holder.icon.setImageResource(item.resId);
        }
        holder.titleText.setText(placeholder ? "" : item.des);
        // The check view is looked up on every call because the holder does not keep it. INVISIBLE
        // keeps its space, so checked and unchecked cells lay out alike. mSelected is compared
        // with the page-relative position.
        View check = convertView.findViewById(R.id.ft_check);
        check.setVisibility(position == mSelected && !placeholder ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
