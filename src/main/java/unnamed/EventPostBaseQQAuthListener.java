/*
 * Handles the result of a QQ authorization by posting an EventPostBaseQQAuthTask to the activity's
 * handler; the name argument is not passed on.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostBaseQQAuthListener implements AgencySNS.onQQAuthListener {
    final  EventPostListBaseActivity activity;

    public EventPostBaseQQAuthListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }

    public void onAuth(String token, String name, String payToken, String msg) {
        // Without a handler the result is discarded.
        if (activity.mHandler != null)
            activity.mHandler.post(new EventPostBaseQQAuthTask( this,msg,token,payToken));
    }
}
