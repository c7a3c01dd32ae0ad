/*
 * Item-click listener that keeps a reference to the EventPostOwnListActivity passed to its
 * constructor.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.event.EventPostOwnListActivity;

public class EventPostOwnItemClickListener implements AdapterView.OnItemClickListener {
    final  EventPostOwnListActivity activity;

    public EventPostOwnItemClickListener(EventPostOwnListActivity activity) {
        this.activity = activity;
    }
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
