/*
 * Stores a newly added growth record for one baby once the server returns it. onResponse inserts
 * the record, and any activity that came with it, into their tables. afterResponse adds that
 * activity to the baby's ActivityContainer and appends the record to the per-baby growth list
 * cache kept by GrowthMgr. Both steps need a non-null response and an errorCode of 0.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrowthAddResponseListener implements CloudCommand.OnResponseListener {

    final GrowthMgr growthMgr;
    private final long babyId;

    public GrowthAddResponseListener(GrowthMgr growthMgr, long babyId) {
        this.growthMgr = growthMgr;
        this.babyId = babyId;
    }

    public void onResponse(int btMessage, int errorCode, Object response) {
        GrowthDataRes res = (GrowthDataRes) response;
        if (res != null && errorCode == 0) {
            //数据库
            if (res.getGrowthData() != null) {
                GrowthDao.Instance().insert(res.getGrowthData());
            }
            Activity currAct = res.getActivity();
            if (currAct != null) {
                ActivityDao.Instance().insert(currAct);
            }
        }
    }

    public void afterResponse(int btMessage, int errorCode, Object response, Bundle extra) {
        GrowthDataRes res = (GrowthDataRes) response;
        if (res != null && errorCode == 0) {
            //内存缓存
            Activity currAct = res.getActivity();
            if (currAct != null) {
                // obtainContainer may return null; the activity is then kept only in the database.
                ActivityContainer actContainer = ActivityMgr.obtainContainer(BTEngine.singleton().getActivityMgr(), babyId);
                if (actContainer != null) {
                    actContainer.addNewActivity(currAct);
                }
            }
            // The per-baby map is created on demand, so the first add after startup builds it.
            if (GrowthMgr.getGrowthListCache(growthMgr) == null) {
                GrowthMgr.setGrowthListCache(growthMgr, new HashMap<Long, List<GrowthData>>());
            }
            List<GrowthData> growthList = GrowthMgr.getGrowthListCache(growthMgr).get(babyId);
            if (growthList == null) {
                growthList = new ArrayList<>();
            }
            // The record is appended at the end with no re-sort. The list is put back under babyId
            // so that a list created just now is stored in the map.
            growthList.add(res.getGrowthData());
            GrowthMgr.getGrowthListCache(growthMgr).put(babyId, growthList);
        }
    }
}
