/*
 * After a Sina authorization, shares with source 4 and the activity's stored share type and id
 * when the error is 0; any nonzero error is dropped without a message.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.event.EventPostListBaseActivity;

public class EventPostBaseSinaAuthListener implements AgencySNS.OnSinaAuthListener {
    final  EventPostListBaseActivity activity;

    public EventPostBaseSinaAuthListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }

    public void onAuth(int error, String token, String uid, String expires) {
        if (error == 0) {
            activity.onShareTo(4, EventPostListBaseActivity.getShareType(activity), EventPostListBaseActivity.getShareId(activity));
        }
    }
}
