/*
 * Scrolls the event post list back to its first row when the title bar title is tapped; nothing
 * happens while the list view is null.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventPostListScrollToTopListener implements TitleBar.OnClickTitleListener {
    final EventPostListActivity activity;

    public EventPostListScrollToTopListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        if(activity.mListView != null){
            activity.mListView.setSelection(0);
        }
    }
}
