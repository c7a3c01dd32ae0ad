/*
 * Forwards a click on any view to the banner click handling of the forum group list view it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupActionClickListener implements android.view.View.OnClickListener {
    final ForumGroupListView view;

    public ForumGroupActionClickListener(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }

    public void onClick(View view1) {
        ForumGroupListView.onBannerClick(view);
    }
}
