package unnamed;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * Action menu entry. It is always built with Common.Item type 0, and enabled defaults to false.
 */
public class MenuItem2 extends Common.Item {
    public String label;
    public boolean enabled;
    final ForumTopicDetailActivity activity;

    public MenuItem2(ForumTopicDetailActivity activity, String lable) {
        super(0);
        this.activity = activity;
        this.label = lable;
    }
}
