package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.forum.ForumHelpTopicListActivity;

/**
 * The title bar's next action closes the help topic list.
 */
public class ForumHelpTopicNextListener implements OnNextListener {
    final ForumHelpTopicListActivity activity;

    public ForumHelpTopicNextListener(ForumHelpTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View view) {
        ForumHelpTopicListActivity.finishWithResult(activity);
    }
}
