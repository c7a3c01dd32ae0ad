/*
 * Handles the reply to adding a recommended relative to a baby. The database and the cache are
 * each updated on their own path. onResponse stores the returned relative, raises the stored
 * baby's relative count and sets the matching recommendation's status to 1. afterResponse does the
 * same for the cached relative and the cached baby. Both callbacks adjust the visit count and
 * visit time of the shared response object, so visitRaisedFor keeps the increment from being
 * applied twice.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.baby.api.RelativeRecommend;
import com.bravero.webser.baby.api.RelativeRes;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.BabyDao;
import com.dw.btime.shopping.engine.dao.RelativeDao;
import com.dw.btime.shopping.engine.dao.RelativeRecDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RelativeAddResponseListener implements
        CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;
    private final long babyId;
    private final long recommendUid;
    /**
     * The response object whose visit count was last raised. Volatile, so the callbacks see each
     * other's write even when they run on different threads.
     */
    private volatile Relative visitRaisedFor;

    public RelativeAddResponseListener(BabyMgr babyMgr_in, long id1_in,
                                       long id2_in) {
        babyMgr = babyMgr_in;
        babyId = id1_in;
        recommendUid = id2_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {
        // Logged before the result check, so failures are counted as well.
        Map<String, String> parameters = new HashMap();
        parameters.put("Result", String.valueOf(resultCode));
        Flurry.logEvent("Add Relative Recommend", parameters);
        if (resultCode == 0) {
            RelativeRes res = data != null ? (RelativeRes)data : null;
            if (res != null) {
                Relative relative = res.getRelative();
                if (relative != null) {
                    // Example: a visit count of 3 becomes 4 in whichever callback runs first, and
                    // the other callback sees visitRaisedFor and leaves it at 4. A null count is
                    // left as null.
                    if (relative.getVisitNum() != null && visitRaisedFor != relative) {
                        int visitNum = relative.getVisitNum().intValue() + 1;
                        relative.setVisitNum(visitNum);
                        visitRaisedFor = relative;
                    }
                    // A missing visit time is filled with the current time before the relative is
                    // stored.
                    if (relative.getVisitTime() == null) {
                        relative.setVisitTime(new Date());
                    }
                    RelativeDao.Instance().insert(relative);
                }
            }
            // The stored count is raised independently of the cached one in afterResponse, so each
            // store goes up by one.
            BabyData babyData = BabyDao.Instance().queryBaby(babyId);
            if (babyData != null) {
                int relativeNum = 0;
                if (babyData.getRelativesNum() != null) {
                    relativeNum = babyData.getRelativesNum();
                }
                // Null counts as 0, giving 1. If the increment overflows past Integer.MAX_VALUE,
                // the wrapped negative value is replaced by 0.
                babyData.setRelativesNum(++relativeNum >= 0 ? relativeNum : 0);
                BabyDao.Instance().update(babyData);
            }
            // Looked up by the pair of baby ID and recommended uid; with no matching row nothing
            // is changed.
            RelativeRecommend recommend = RelativeRecDao.Instance().
                    queryRecommand(babyId, recommendUid);
            if (recommend != null) {
                recommend.setStatus(1);
                RelativeRecDao.Instance().updateRecommand(babyId, recommendUid, recommend);
            }
        }
    }

    public void afterResponse(int requestCode, int resultCode,
        Object data, Bundle extra) {
        if (resultCode == 0) {
            RelativeRes res = data != null ? (RelativeRes)data : null;
            if (res != null) {
                Relative relative = res.getRelative();
                if (relative != null) {
                    // The increment is applied only once to a response object, whichever of
                    // onResponse and afterResponse runs first.
                    if (relative.getVisitNum() != null && visitRaisedFor != relative) {
                        int visitNum = relative.getVisitNum().intValue() + 1;
                        relative.setVisitNum(visitNum);
                        visitRaisedFor = relative;
                    }
                    if (relative.getVisitTime() == null) {
                        relative.setVisitTime(new Date());
                    }
                    com.dw.btime.shopping.engine.BabyMgr.addRelativeInCache(babyMgr, babyId, relative);
                }
            }
            // Uses BabyMgr's copy rather than the database row updated in onResponse.
            BabyData babyData = babyMgr.getBaby(babyId);
            if (babyData != null) {
                int relativeNum = 0;
                if (babyData.getRelativesNum() != null) {
                    relativeNum = babyData.getRelativesNum();
                }
                babyData.setRelativesNum(++relativeNum >= 0 ? relativeNum : 0);
                // When the baby is not cached, it is added, after creating the cache list if
                // needed.
                if (!babyMgr.updateBabyInCache(babyData)) {
                    if (com.dw.btime.shopping.engine.BabyMgr.getBabyCache(babyMgr) == null)
                        com.dw.btime.shopping.engine.BabyMgr.setBabyCache(babyMgr, new ArrayList());
                    babyMgr.addBabyInCahce(babyData);
                }
            }
        }
    }
}
