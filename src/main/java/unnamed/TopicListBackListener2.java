/*
 * Title bar back handler for ForumTopicListActivity; it closes the page through the activity's
 * static finishPage helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumTopicListActivity;

public class TopicListBackListener2 implements TitleBar.OnBackListener {
    final ForumTopicListActivity activity;

    public TopicListBackListener2(ForumTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        ForumTopicListActivity.finishPage(activity);
    }
}
