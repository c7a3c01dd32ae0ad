/*
 * Handles messages on the list view's thread. Only what 0 acts: it turns on the banner flipper's
 * auto start if a flipper exists and auto start is off.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupListHandler extends Handler {
    final ForumGroupListView view;

    public ForumGroupListHandler(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 0: 
            // Checking isAutoStart first makes a repeated message a no-op.
            if (ForumGroupListView.getBannerFlipper(view) != null && !ForumGroupListView.getBannerFlipper(view).isAutoStart())
                ForumGroupListView.getBannerFlipper(view).setAutoStart(true);
            break;
        }
    }
}
