/*
 * A click opens the activity's topic list in owned mode, with a title string read from resources
 * at click time.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserOwnedClickListener implements android.view.View.OnClickListener {
    final ForumUserActivity activity;

    public ForumUserOwnedClickListener(ForumUserActivity forumuseractivity) {
        activity = forumuseractivity;
    }

    public void onClick(View view) {
        String s = activity.getResources().getString(0x7f09051e);
        ForumUserActivity.showTopicList(activity, "owned", s);
    }
}
