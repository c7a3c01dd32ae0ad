/*
 * Title-bar back handler for the topic list. It calls the activity's finishWithResult, so leaving
 * by this button goes through that helper instead of a plain finish.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.event.EventTopicListActivity;

public class EventTopicListBackListener implements TitleBar.OnBackListener {
    final EventTopicListActivity activity;

    public EventTopicListBackListener(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void onBack(View v) {
        EventTopicListActivity.finishWithResult(this.activity);
    }
}
