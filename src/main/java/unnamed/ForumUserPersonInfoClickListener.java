/*
 * A click opens the PersonInfo screen for the user id given at construction, flags that it came
 * from the forum user screen, and expects a result under request code 43.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserPersonInfoClickListener implements android.view.View.OnClickListener {
    final ForumUserActivity activity;
    private final long userId;

    public ForumUserPersonInfoClickListener(ForumUserActivity forumuseractivity, long l) {
        activity = forumuseractivity;
        userId = l;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, PersonInfo.class);
        intent.putExtra("uid", userId);
        intent.putExtra("from_forum_user", true);
        activity.startActivityForResult(intent, 43);
    }
}
