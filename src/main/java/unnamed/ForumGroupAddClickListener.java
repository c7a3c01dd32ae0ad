/*
 * Click handler for a group view's add control: on each click it reads the view's add-group
 * listener and, only when one is set, calls onAddGroup with that same view's group id.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.forum.view.ForumGroupView;

public class ForumGroupAddClickListener implements OnClickListener {
    final ForumGroupView groupView;

    public ForumGroupAddClickListener(ForumGroupView tempThis) {
        this.groupView = tempThis;
    }

    public void onClick(View v) {
        if (ForumGroupView.getAddGroupClickListener(this.groupView) != null) {
            ForumGroupView.getAddGroupClickListener(this.groupView).onAddGroup(ForumGroupView.getGid(this.groupView));
        }
    }
}
