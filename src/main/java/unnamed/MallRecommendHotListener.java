/*
 * On code 0, appends the response's recommended items to the list cached under the fixed key
 * -10001 in the manager's recommend map, creating the map and the list when they are null. There
 * is no replace mode, so each successful call makes that list longer. The bundle always gets count
 * 20 and item_id 0.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallRecommendHotListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public MallRecommendHotListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallItemRecommendListRes res = (MallItemRecommendListRes) data;
            if (res != null) {
                if (res.getList() != null) {
                    if (MallMgr.getRecommendMap(mallMgr) == null) {
                        MallMgr.setRecommendMap(mallMgr, new HashMap());
                    }
                    // these items are cached under the fixed key -10001
                    List items = (List) MallMgr.getRecommendMap(mallMgr).get(-10001L);
                    if (items == null) {
                        items = new ArrayList();
                    }
                    // Example: 20 cached items and a response of 20 leave 40 under key -10001.
                    items.addAll(res.getList());
                    MallMgr.getRecommendMap(mallMgr).remove((long) -10001);
                    MallMgr.getRecommendMap(mallMgr).put((long) -10001, items);
                }
            }
        }
        argv.putInt("count", 20);
        argv.putLong("item_id", 0);
    }
}
