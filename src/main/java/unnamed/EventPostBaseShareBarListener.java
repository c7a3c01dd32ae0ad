/*
 * Reacts to the share bar: showing and hiding it toggles the popup background, and a share choice
 * either shares at once or first starts an authorization.
 */
package unnamed;

import com.dw.btime.shopping.event.EventPostListBaseActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTShareBar;

public class EventPostBaseShareBarListener implements BTShareBar.OnShareBarClickListener {
    final  EventPostListBaseActivity activity;

    public EventPostBaseShareBarListener(EventPostListBaseActivity activity) {
        this.activity = activity;
    }
    public void onShow() {
        activity.setPopipBgVisible(true);
    }

    public void onHide() {
        activity.setPopipBgVisible(false);
    }

    /**
     * Sources 4 and 5 share only when the matching state from Utils is 2; any other value starts
     * authFromSina or startQQAuth with false and 0 instead, and every other source shares directly
     * with the activity's share type and id.
     */
    public void onShare(int source) {
        if (source == 4) {
            if (Utils.getSinaState() == 2) {
                activity.onShareTo(source, EventPostListBaseActivity.getShareType(activity), EventPostListBaseActivity.getShareId(activity));
            } else {
                activity.authFromSina(false, 0);
            }
        } else if (source == 5) {
            if (Utils.getTencentState() == 2) {
                activity.onShareTo(source, EventPostListBaseActivity.getShareType(activity), EventPostListBaseActivity.getShareId(activity));
            } else {
                EventPostListBaseActivity.startQQAuth(activity,false, 0);
            }
        } else {
            activity.onShareTo(source, EventPostListBaseActivity.getShareType(activity), EventPostListBaseActivity.getShareId(activity));
        }
    }

}
