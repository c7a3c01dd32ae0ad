package com.dw.btime.shopping.view;

/**
 * Receives the article id together with the clicked view id, which is either the article id itself
 * for the header or articleId + n*10.
 */
public interface LitNewListItemView$onSubItemClickListener {
    void onSubClick(int articleId, int subId);
}
