/*
 * Turns a list click into a row index of the group items and hands it to the list view's item
 * click handling.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupItemClickListener2 implements AdapterView.OnItemClickListener {
    final ForumGroupListView view;

    public ForumGroupItemClickListener2(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }

    public void onItemClick(AdapterView<?> adapterview, View view1, int i, long l) {
        // Header rows count in the adapter position, so with one header a click at 3 becomes item
        // 2.
        i -= ForumGroupListView.getListView(view).getHeaderViewsCount();
        ForumGroupListView.handleItemClick(view, adapterview, view1, i, l);
    }
}
