/*
 * Lets the group list ask its host to show or dismiss a wait dialog.
 */
package com.dw.btime.shopping.forum.view;

public interface ForumGroupListView$OnShowProgressListener {
    void onShowWaitDlg();
    void onDismissWaitDlg();
}
