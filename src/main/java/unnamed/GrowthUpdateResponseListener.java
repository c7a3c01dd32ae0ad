/*
 * Applies an edited growth record for one baby returned by the server. onResponse updates the
 * record, and any returned activity, in the database. afterResponse updates the activity in the
 * baby's ActivityContainer and replaces the cached entry with the same id in GrowthMgr's growth
 * list. Both need a non-null response, non-null growth data and an errorCode of 0.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.growth.api.GrowthData;
import com.bravero.webser.growth.api.GrowthDataRes;
import com.dw.btime.shopping.engine.ActivityContainer;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.GrowthDao;

import java.util.List;

public class GrowthUpdateResponseListener implements CloudCommand.OnResponseListener {
    final GrowthMgr growthMgr;
    private final long babyId;

    public GrowthUpdateResponseListener(GrowthMgr growthMgr, long babyId) {
        this.growthMgr = growthMgr;
        this.babyId = babyId;
    }

    public void onResponse(int btMessage, int errorCode, Object response) {
        GrowthDataRes res = (GrowthDataRes) response;
        if (res != null && errorCode == 0 && res.getGrowthData() != null) {
            GrowthData growth = res.getGrowthData();
            //数据库
            GrowthDao.Instance().update(growth);
            Activity currAct = res.getActivity();
            if (currAct != null) {
                ActivityDao.Instance().update(currAct);
            }
        }
    }

    public void afterResponse(int btMessage, int errorCode, Object response, Bundle extra) {
        GrowthDataRes res = (GrowthDataRes) response;
        if (res != null && errorCode == 0 && res.getGrowthData() != null) {
            // 内存缓存
            Activity currAct = res.getActivity();
            if (currAct != null) {
                ActivityContainer actContainer = ActivityMgr.obtainContainer(BTEngine.singleton().getActivityMgr(), babyId);
                if (actContainer != null) {
                    actContainer.updateActivity(currAct);
                }
            }

            // The cache map is not created here. If there is no map, the cache is left untouched.
            if (GrowthMgr.getGrowthListCache(growthMgr) != null) {
                List<GrowthData> growthList = GrowthMgr.getGrowthListCache(growthMgr).get(babyId);
                GrowthData currGrowth = res.getGrowthData();
                if (growthList != null) {
                    // Linear scan by id. Only the first match is replaced, entries or ids that are
                    // null are skipped, and a record that is not already cached is not added.
                    for (int i = 0; i < growthList.size(); i++) {
                        if (growthList.get(i) != null && growthList.get(i).getId() != null) {
                            if (currGrowth.getId() != null && growthList.get(i).getId().longValue() == currGrowth.getId().longValue()) {
                                growthList.set(i, currGrowth);
                                break;
                            }
                        }
                    }
                }
                // The list is put back even when nothing matched. If the baby had no list, the
                // value stored under babyId is null.
                GrowthMgr.getGrowthListCache(growthMgr).put(babyId, growthList);
            }
        }
    }
}
