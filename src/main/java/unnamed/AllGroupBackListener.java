/*
 * Back handler for the all-groups title bar that closes the screen through
 * ForumAllGroupListActivity.finishWithResult instead of handling the back press itself.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

public class AllGroupBackListener implements OnBackListener {
    final ForumAllGroupListActivity activity;

    public AllGroupBackListener(ForumAllGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        ForumAllGroupListActivity.finishWithResult(this.activity);
    }
}
