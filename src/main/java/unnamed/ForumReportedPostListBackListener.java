/*
 * Routes the title bar's back press on the reported post list to the activity's handleBack,
 * leaving all back handling to that method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ForumReportedPostListBackListener implements OnBackListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostListBackListener(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        ForumReportedPostListActivity.handleBack(activity);
    }
}
