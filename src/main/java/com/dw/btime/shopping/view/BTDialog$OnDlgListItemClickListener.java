package com.dw.btime.shopping.view;

/**
 * which is the zero-based index of the clicked item.
 */
public interface BTDialog$OnDlgListItemClickListener {
    public void onListItemClick(int which);
}
