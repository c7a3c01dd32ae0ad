/*
 * Title row item of type 1 holding the heading text that the group list adapter shows in a
 * ForumListTitleView.
 */
package unnamed;

import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.view.Common.Item;

public class ForumListTitleItem extends Item {
    final ForumGroupListView listView;
    public String title;

    public ForumListTitleItem(ForumGroupListView tempListView, String title) {
        super(1);
        this.listView = tempListView;
        this.title = title;
    }
}
