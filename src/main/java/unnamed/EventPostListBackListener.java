/*
 * Routes the title bar's back action to the event post list activity through its static
 * finishWithResultFrom helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventPostListBackListener implements TitleBar.OnBackListener {
    final EventPostListActivity activity;

    public EventPostListBackListener(EventPostListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        EventPostListActivity.finishWithResultFrom(activity);
    }
}
