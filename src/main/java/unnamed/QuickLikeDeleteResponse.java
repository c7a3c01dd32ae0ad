/*
 * Applies the server's reply to removing a quick like. afterResponse writes the activity id,
 * secret, like type and owner to the bundle; on rc 0 it finds the first like in the activity's
 * list with the same owner and type, removes it, saves the activity and refreshes it in the
 * activity manager. If nothing matches, nothing is saved or refreshed.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.QuickLike;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;

import java.util.List;

public class QuickLikeDeleteResponse implements CloudCommand.OnResponseListener {
    final ActivityMgr activityMgr;
    private final Activity activity;
    private final QuickLike quickLike;
    private final Activity updatedActivity;
    private final int position;
    private final int flag;

    public QuickLikeDeleteResponse(ActivityMgr activityMgr, Activity activity, QuickLike quickLike, Activity updatedActivity, int position, int flag) {
        this.activityMgr = activityMgr;
        this.activity = activity;
        this.quickLike = quickLike;
        this.updatedActivity = updatedActivity;
        this.position = position;
        this.flag = flag;
    }

    public void onResponse(int reqId, int rc, Object data) {
    }

    public void afterResponse(int reqId, int rc, Object data, Bundle extra) {
        // The bundle is filled before the rc check, so failed replies carry these keys too.
        extra.putLong("actid", this.activity.getActid().longValue());
        extra.putString("secret", this.activity.getSecret());
        extra.putInt("type", this.quickLike.getType());
        extra.putLong("owner_id", this.quickLike.getOwner());
        if (rc == 0) {
            List<QuickLike> likeList = this.activity.getLikeList();
            if (likeList != null) {
                for (QuickLike ql : likeList) {
                    if (ql != null) {
                        // A match needs owner and type set on both likes and equal, so the same
                        // owner with another type is kept.
                        if (ql.getOwner() != null && this.quickLike.getOwner() != null && ql.getOwner().longValue() == this.quickLike.getOwner().longValue()) {
                            if (ql.getType() != null && this.quickLike.getType() != null) {
                                if (ql.getType().intValue() == this.quickLike.getType().intValue()) {
                                    // Removing inside the for-each loop is followed at once by
                                    // return, so the iteration never continues over the changed
                                    // list.
                                    likeList.remove(ql);
                                    ActivityDao.Instance().update(this.activity);
                                    this.activityMgr.updateActivity(this.updatedActivity, this.activity, this.position, this.flag);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
