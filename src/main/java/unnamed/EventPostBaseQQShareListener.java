/*
 * Forwards a QQ share result, its error code and text, to the UI thread as an
 * EventPostBaseQQShareTask.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostBaseQQShareListener implements AgencySNS.OnQQShareListener {
    final  EventPostListBaseActivity activity;

    public EventPostBaseQQShareListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }

    public void onShare(int errCode, String str) {
        activity.runOnUiThread(new EventPostBaseQQShareTask( this,errCode,str));
    }
}
