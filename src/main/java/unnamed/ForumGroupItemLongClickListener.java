/*
 * Opens the item menu for a long-pressed group row and consumes the event.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ForumGroupListView view;

    public ForumGroupItemLongClickListener(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }

    public boolean onItemLongClick(AdapterView<?> adapterview, View view1, int i, long l) {
        // Subtracting the header count maps list positions to item indexes; a tapped header gives
        // a negative index.
        i -= ForumGroupListView.getListView(view).getHeaderViewsCount();
        ForumGroupListView.showItemMenu(view, i);
        // Returning true marks the long press as handled.
        return true;
    }
}
