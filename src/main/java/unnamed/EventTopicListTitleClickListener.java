/*
 * Tapping the topic-list title jumps the list to its first row with setSelection(0). When the
 * activity's list view is null, the tap is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.event.EventTopicListActivity;

public class EventTopicListTitleClickListener implements TitleBar.OnClickTitleListener {
    final EventTopicListActivity activity;

    public EventTopicListTitleClickListener(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void onClickTitle(View v) {
        if (EventTopicListActivity.getListView(this.activity) != null) {
            EventTopicListActivity.getListView(this.activity).setSelection(0);
        }
    }
}
