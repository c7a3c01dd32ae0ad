/*
 * Any engine message makes the activity refresh the user info for its current user id.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserRefreshMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumUserActivity activity;

    public ForumUserRefreshMessageListener(ForumUserActivity forumuseractivity) {
        activity = forumuseractivity;
    }

    public void onMessage(Message message) {
        // The message content is never read, so failed results trigger the update too.
        ForumUserActivity.updateUserInfo(activity, ForumUserActivity.getUserId(activity));
    }
}
