/*
 * Routes title bar cancel presses to the post activity's static onBackRequested, passing the
 * activity this listener holds.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostGameCreateActivity;

public class EventPostGameCreateCancelListener implements TitleBar.OnCancelListener {
    final EventPostGameCreateActivity activity;

    public EventPostGameCreateCancelListener(EventPostGameCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View view) {
        EventPostGameCreateActivity.onBackRequested(this.activity);
    }
}
