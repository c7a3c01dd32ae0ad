/*
 * A click opens the activity's topic list in reply mode, with a title string read from resources
 * at click time.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserReplyClickListener implements android.view.View.OnClickListener {
    final ForumUserActivity activity;

    public ForumUserReplyClickListener(ForumUserActivity forumuseractivity) {
        activity = forumuseractivity;
    }

    public void onClick(View view) {
        String s = activity.getResources().getString(0x7f090520);
        ForumUserActivity.showTopicList(activity, "reply", s);
    }
}
