/*
 * Forwards topic-list row clicks, with the row's view, position and id, to the activity's
 * onTopicItemClick. The parent is cast to ListView, so this handler must be attached to a
 * ListView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.event.EventTopicListActivity;

public class EventTopicListItemClickListener implements AdapterView.OnItemClickListener {
    final EventTopicListActivity activity;

    public EventTopicListItemClickListener(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventTopicListActivity.onTopicItemClick(this.activity, (ListView) parent, view, position, id);
    }
}
