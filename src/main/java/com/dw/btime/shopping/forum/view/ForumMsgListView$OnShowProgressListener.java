package com.dw.btime.shopping.forum.view;

/**
 * Lets the host show or hide a blocking progress dialog while report or delete requests run.
 */
public interface ForumMsgListView$OnShowProgressListener {
    public void onShowWaitDlg();

    public void onDismissWaitDlg();
}
