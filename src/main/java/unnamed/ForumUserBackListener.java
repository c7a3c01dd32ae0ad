/*
 * A back press in the title bar closes the forum user page through the activity's finishPage,
 * whichever view was tapped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumUserActivity;

public class ForumUserBackListener implements TitleBar.OnBackListener {
    final ForumUserActivity activity;

    public ForumUserBackListener(ForumUserActivity forumuseractivity) {
        activity = forumuseractivity;
    }

    public void onBack(View view) {
        ForumUserActivity.finishPage(activity);
    }
}
