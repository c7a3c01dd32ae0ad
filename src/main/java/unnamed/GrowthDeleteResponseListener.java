/*
 * Removes a growth record for one baby after the server confirms the delete. onResponse deletes
 * the record row by growth id and the returned activity row. afterResponse takes that activity out
 * of the baby's ActivityContainer and drops the baby's whole cached growth list, instead of
 * removing one element from it. The extra bundle is always given the activity id and the growth
 * id.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.growth.api.GrowthDataRes;
import com.dw.btime.shopping.engine.ActivityContainer;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.GrowthDao;

public class GrowthDeleteResponseListener implements CloudCommand.OnResponseListener {
    final GrowthMgr growthMgr;
    private final Long growthId;
    private final Long babyId;

    public GrowthDeleteResponseListener(GrowthMgr growthMgr, Long growthId, Long babyId) {
        this.growthMgr = growthMgr;
        this.growthId = growthId;
        this.babyId = babyId;
    }

    @Override
    public void onResponse(int btMessage, int errorCode, Object response) {
        GrowthDataRes res = (GrowthDataRes) response;
        if (res != null && errorCode == 0) {
            GrowthDao.Instance().deleteByGid(this.growthId);
            Activity act = res.getActivity();
            if (act != null) {
                ActivityDao.Instance().deleteAt(act);
            }
        }
    }

    @Override
    public void afterResponse(int btMessage, int errorCode, Object response, Bundle extra) {

        GrowthDataRes res = (GrowthDataRes) response;
        // Stays 0 on error, on a null response, or when the response has no activity or no
        // activity id.
        long actId = 0;
        if (res != null && errorCode == 0) {
            // 内存缓存
            Activity act = res.getActivity();
            if (act != null) {
                ActivityContainer actContainer = ActivityMgr.obtainContainer(BTEngine.singleton().getActivityMgr(), babyId);
                if (actContainer != null) {
                    actContainer.deleteActivity(act, 0, 0);
                }
                if (act.getActid() != null) {
                    actId = act.getActid();
                }
            }
            // Nothing is removed if the map does not exist or has no entry for the baby.
            if (GrowthMgr.getGrowthListCache(growthMgr) != null && GrowthMgr.getGrowthListCache(growthMgr).containsKey(babyId)) {
                GrowthMgr.getGrowthListCache(growthMgr).remove(babyId);
            }
        }
        extra.putLong("actid", actId);
        // growthId is a Long and is unboxed here, so it must not be null.
        extra.putLong("gid", growthId);
    }
}
