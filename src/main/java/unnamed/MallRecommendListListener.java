/*
 * Keeps the recommended items for one did both in the database and in the manager's recommend map.
 * On code 0 with replace true, onResponse deletes the stored rows for did and inserts the new list
 * through MallRecommItemDao, and afterResponse puts the response list in place of the cached one.
 * With replace false, the database is left alone and the response list is appended to the cached
 * list. The bundle always gets count 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.dao.MallRecommItemDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallRecommendListListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    private final boolean replace;
    /**
     * The key for both the database rows and the recommend map entry. It is boxed to a Long when
     * used as a map key.
     */
    private final long did;
    public MallRecommendListListener(MallMgr mgr, boolean mReplace, long id) {
        mallMgr = mgr;
        replace = mReplace;
        did = id;
    }

    @Override
    public void onResponse(int id, int code, Object data) {
        if (code == 0) {
            MallItemRecommendListRes res = (MallItemRecommendListRes) data;
            if (res != null) {
                // Appended items are never written to the database, so the database holds only the
                // list from the latest replacing response.
                if (replace) {
                    MallRecommItemDao.Instance().deleteByDid(did);
                    MallRecommItemDao.Instance().insertRecommItems(did, res.getList());
                }
            }
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallItemRecommendListRes res = (MallItemRecommendListRes) data;
            if (res != null) {
                if (replace) {
                    if (MallMgr.getRecommendMap(mallMgr) == null) {
                        MallMgr.setRecommendMap(mallMgr, new HashMap());
                    }
                    MallMgr.getRecommendMap(mallMgr).remove(did);
                    // The list is stored even if it is null, so did can then map to null in the
                    // cache.
                    MallMgr.getRecommendMap(mallMgr).put(did, res.getList());
                } else {
                    if (res.getList() != null) {
                        if (MallMgr.getRecommendMap(mallMgr) == null) {
                            MallMgr.setRecommendMap(mallMgr, new HashMap());
                        }
                        List items = (List) MallMgr.getRecommendMap(mallMgr).get(did);
                        if (items == null) {
                            items = new ArrayList();
                        }
                        // Example: 20 cached items and 20 new ones leave 40 under did. A missing
                        // entry starts from an empty list.
                        items.addAll(res.getList());
                        MallMgr.getRecommendMap(mallMgr).remove(did);
                        MallMgr.getRecommendMap(mallMgr).put(did, items);
                    }
                }
            }
        }
        argv.putInt("count", 20);
    }
}
