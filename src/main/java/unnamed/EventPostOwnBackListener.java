/*
 * Closes EventPostOwnListActivity through its closeActivity helper when the back control on the
 * title bar is pressed; no other state is touched here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostOwnListActivity;

public class EventPostOwnBackListener implements TitleBar.OnBackListener {
    final  EventPostOwnListActivity activity;

    public EventPostOwnBackListener(EventPostOwnListActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        EventPostOwnListActivity.closeActivity(activity);
    }
}
