/*
 * Opens the activity's share bar from the title bar share button, passing mode 0, the current
 * topic id, post id 0 and false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventPostListShareListener implements TitleBar.OnShareListener {
    final EventPostListActivity activity;

    public EventPostListShareListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onShare(View v) {
        activity.showSharebar(0, EventPostListActivity.getTopicId(activity), 0L, false);
    }
}
