/*
 * Scrolls EventPostOwnListActivity's list back to its first row when the title is tapped, provided
 * the list view exists.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostOwnListActivity;

public class EventPostOwnTitleClickListener implements TitleBar.OnClickTitleListener {
    final  EventPostOwnListActivity activity;

    public EventPostOwnTitleClickListener(EventPostOwnListActivity activity) {
        this.activity = activity;
    }

    public void onClickTitle(View v) {
        if (activity.mListView != null)
            activity.mListView.setSelection(0);
    }
}
