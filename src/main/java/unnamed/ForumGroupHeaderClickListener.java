/*
 * Forwards a click on any view to the list view's banner removal, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupHeaderClickListener implements android.view.View.OnClickListener {
    final ForumGroupListView view;

    public ForumGroupHeaderClickListener(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }

    public void onClick(View view1) {
        ForumGroupListView.removeBanner(view);
    }
}
