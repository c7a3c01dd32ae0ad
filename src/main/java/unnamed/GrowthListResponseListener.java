/*
 * Applies one page of a baby's growth records fetched from the server. With refresh set,
 * onResponse replaces the baby's stored records with the page, and afterResponse replaces the
 * cached list. Without refresh, the database is left alone and the page is appended to the cached
 * list. A null or empty page changes nothing in either place. The requested count is always passed
 * on in the extra bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.growth.api.GrowthData;
import com.bravero.webser.growth.api.GrowthDataListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.engine.dao.GrowthDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrowthListResponseListener implements CloudCommand.OnResponseListener {

    final GrowthMgr growthMgr;
    /**
     * refresh decides between replacing and appending, in both the database and the cache.
     */
    private final boolean refresh;
    private final long babyId;
    private final int count;

    public GrowthListResponseListener(GrowthMgr growthMgr, boolean refresh, long babyId, int count) {
        this.growthMgr = growthMgr;
        this.refresh = refresh;
        this.babyId = babyId;
        this.count = count;
    }

    public void onResponse(int btMessage, int errorCode, Object response) {
        if (errorCode == 0) {
            List<GrowthData> newList = new ArrayList<GrowthData>();
            GrowthDataListRes res = (GrowthDataListRes) response;
            if (res != null) {
                List<GrowthData> list = res.getList();
                if (list != null && list.size() > 0) {
                    newList.addAll(list);
                    //数据库
                    if (refresh) {
                        // The rows are deleted and then inserted, so a refresh leaves only this
                        // page's rows for the baby. Because this runs only for a non-empty page,
                        // an empty refresh keeps the old rows.
                        GrowthDao.Instance().deleteByBid(babyId);
                        GrowthDao.Instance().insert(newList);
                    }
                }
            }
        }
    }

    public void afterResponse(int btMessage, int errorCode, Object response, Bundle extra) {
        if (errorCode == 0) {
            GrowthDataListRes res = (GrowthDataListRes) response;
            if (res != null) {
                //内存缓存
                List<GrowthData> list = res.getList();
                if (list != null && list.size() > 0) {
                    if (refresh) {
                        if (GrowthMgr.getGrowthListCache(growthMgr) == null) {
                            GrowthMgr.setGrowthListCache(growthMgr, new HashMap<Long, List<GrowthData>>());
                        }
                        // On refresh, the response's own list object goes into the map. A later
                        // non-refresh page then appends directly into that same list.
                        GrowthMgr.getGrowthListCache(growthMgr).remove(babyId);
                        GrowthMgr.getGrowthListCache(growthMgr).put(babyId, list);
                    } else {
                        if (list != null) {
                            if (GrowthMgr.getGrowthListCache(growthMgr) == null) {
                                GrowthMgr.setGrowthListCache(growthMgr, new HashMap<Long, List<GrowthData>>());
                            }
                            List<GrowthData> growthDataList = GrowthMgr.getGrowthListCache(growthMgr).get(babyId);
                            if (growthDataList == null) {
                                growthDataList = new ArrayList<GrowthData>();
                            }
                            // Worked example: 20 cached records plus a page of 10 gives 30 under
                            // babyId. They stay in arrival order, and no duplicates are removed.
                            growthDataList.addAll(list);
                            GrowthMgr.getGrowthListCache(growthMgr).remove(babyId);
                            GrowthMgr.getGrowthListCache(growthMgr).put(babyId, growthDataList);
                        }
                    }
                }
            }
        }
        // count is the value given to the constructor, not the size of the returned page.
        extra.putInt("count", count);
    }
}
