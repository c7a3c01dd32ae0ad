/*
 * Routes the title bar's back press on the report topic list to the activity's finishWithResult,
 * leaving this screen through that method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumReportTopicListActivity;

public class ForumReportTopicListBackListener implements OnBackListener {
    final ForumReportTopicListActivity activity;

    public ForumReportTopicListBackListener(final ForumReportTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        ForumReportTopicListActivity.finishWithResult(activity);
    }
}
