/*
 * Handles the back press in the topic detail title bar by handing it to the activity's static
 * callFinishWithResult, so the screen closes through that helper and whatever result it sets.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicBackListener implements TitleBar.OnBackListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicBackListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        ForumTopicDetailActivity.callFinishWithResult(activity);
    }

}
