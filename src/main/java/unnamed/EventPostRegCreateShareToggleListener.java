/*
 * Click handler that flips the activity's send-enabled flag and then redraws the send icon so it
 * matches the new value. The same flag is read back as share_to_wx when the post result is
 * returned.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegCreateShareToggleListener implements View.OnClickListener {
    final EventPostRegCreateActivity activity;

    public EventPostRegCreateShareToggleListener(EventPostRegCreateActivity eventPostRegCreateActivity) {
        this.activity = eventPostRegCreateActivity;
    }

    @Override
    public void onClick(View v) {
        if (EventPostRegCreateActivity.isSendEnabled(this.activity)) {
            EventPostRegCreateActivity.setSendEnabled(this.activity, false);
        } else {
            EventPostRegCreateActivity.setSendEnabled(this.activity, true);
        }
        EventPostRegCreateActivity.refreshSendIcon(this.activity);
    }
}
