package com.dw.btime.shopping.view;

/**
 * firstRow is true for the first slot and false for the second. position is the value last passed
 * to setPosition.
 */
public interface RelaListItemNullView$OnItemClickListener {
        void onItemClick(boolean firstRow, int position);
    }
