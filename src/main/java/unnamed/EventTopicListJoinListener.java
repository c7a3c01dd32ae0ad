/*
 * Title-bar join handler that starts EventPostOwnListActivity from the topic list with an explicit
 * intent carrying no extras. The topic list is not finished, so it stays beneath the new screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnJoinListener;
import com.dw.btime.shopping.event.EventPostOwnListActivity;
import com.dw.btime.shopping.event.EventTopicListActivity;

public class EventTopicListJoinListener implements TitleBar.OnJoinListener {
    final EventTopicListActivity activity;

    public EventTopicListJoinListener(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void onJoin(View v) {
        this.activity.startActivity(new Intent(this.activity, EventPostOwnListActivity.class));
    }
}
