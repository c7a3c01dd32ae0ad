/*
 * Applies the server's reply to sending a quick like. onResponse drops the pending local like when
 * rc is 0 or 1005. afterResponse, on rc 0 with a returned like, replaces the first like in the
 * activity's list from the same owner, or appends the like if that owner has none, then saves and
 * refreshes the activity. The bundle always carries actid, secret, from, and the server and local
 * like ids under the comment id keys.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.QuickLike;
import com.bravero.webser.activity.api.QuickLikeRes;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.LocalActQuickLikeDao;

import java.util.ArrayList;
import java.util.List;

public class QuickLikeSendResponse implements CloudCommand.OnResponseListener {
    final ActivityMgr activityMgr;
    private final Activity activity;
    private final QuickLike quickLike;
    private final boolean fromLocal;
    private final Activity updatedActivity;
    private final int position;
    private final int flag;
    private final long localLikeId;

    public QuickLikeSendResponse(ActivityMgr activityMgr, Activity activity, QuickLike quickLike, boolean fromLocal, Activity updatedActivity, int position, int flag, long localLikeId) {
        this.activityMgr = activityMgr;
        this.activity = activity;
        this.quickLike = quickLike;
        this.fromLocal = fromLocal;
        this.updatedActivity = updatedActivity;
        this.position = position;
        this.flag = flag;
        this.localLikeId = localLikeId;
    }

    public void onResponse(int reqId, int rc, Object data) {
        // Other codes keep the pending record; it is keyed by actid and the like's own id.
        if (rc == 0 || rc == 1005) {
            LocalActQuickLikeDao.Instance().deleteQuickLike(this.activity.getActid().longValue(), this.quickLike.getId().longValue());
        }
    }

    public void afterResponse(int reqId, int rc, Object data, Bundle extra) {
        // Stays 0 unless the reply holds a like with an id.
        long commendtId = 0;
        extra.putLong("actid", this.activity.getActid().longValue());
        extra.putString("secret", this.activity.getSecret());
        extra.putBoolean("from", this.fromLocal);
        if (rc == 0) {
            QuickLikeRes res = (QuickLikeRes) data;
            if (res != null) {
                QuickLike quickLike = res.getQuickLike();
                if (quickLike != null) {
                    int i;
                    // A null owner counts as 0 and is then matched against entries owned by 0.
                    long owner = quickLike.getOwner() != null ? quickLike.getOwner().longValue() : 0;
                    if (quickLike.getId() != null) {
                        commendtId = quickLike.getId().longValue();
                    }
                    List<QuickLike> likeList = this.activity.getLikeList();
                    if (likeList == null) {
                        likeList = new ArrayList();
                        this.activity.setLikeList(likeList);
                    }
                    // Each owner keeps one entry, and type is not compared: with owner 5 type 1
                    // cached, a reply for owner 5 type 2 replaces it at the same index.
                    boolean has = false;
                    for (i = 0; i < likeList.size(); i++) {
                        QuickLike tempQL = (QuickLike) likeList.get(i);
                        if (tempQL != null && tempQL.getOwner() != null && tempQL.getOwner().longValue() == owner) {
                            has = true;
                            likeList.set(i, quickLike);
                            break;
                        }
                    }
                    if (!has) {
                        likeList.add(quickLike);
                    }
                    ActivityDao.Instance().update(this.activity);
                    this.activityMgr.updateActivity(this.updatedActivity, this.activity, this.position, this.flag);
                }
            }
        }
        // Written after the rc block, so failed replies carry commentid 0 and the local id.
        extra.putLong("commentid", commendtId);
        extra.putLong("lcommentid", this.localLikeId);
    }
}
