/*
 * Routes the title bar's cancel action to EventPostRegCreateActivity's back handling through
 * callHandleBack.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegCreateCancelListener implements TitleBar.OnCancelListener {
    final  EventPostRegCreateActivity activity;

    public EventPostRegCreateCancelListener(EventPostRegCreateActivity activity) {
        this.activity = activity;
    }

    public void onCancel(View v) {
        EventPostRegCreateActivity.callHandleBack(activity);
    }
}
