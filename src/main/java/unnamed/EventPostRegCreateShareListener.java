/*
 * Submits the post being created when the title bar's share button is tapped, by calling
 * submitPostFrom on EventPostRegCreateActivity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegCreateShareListener implements TitleBar.OnShareListener {
    final  EventPostRegCreateActivity activity;

    public EventPostRegCreateShareListener(EventPostRegCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(View v) {
        EventPostRegCreateActivity.submitPostFrom(activity);

    }
}
