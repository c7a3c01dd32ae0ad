/*
 * Caches recommended feed items in the manager's recommend map under the fixed key -100 on code 0.
 * With replace true, the response list takes the place of the stored one. With replace false, it
 * is appended to the stored list. The map and the list are created when they are null. The bundle
 * always gets count 20.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallRecommendFeedListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * True stores the response list in place of the cached one; false appends to it.
     */
    private final boolean replace;
    public MallRecommendFeedListener(MallMgr mgr, boolean mReplace) {
        mallMgr = mgr;
        replace = mReplace;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallItemRecommendListRes res = (MallItemRecommendListRes) data;
            if (res != null) {
                // feed items are cached under the fixed key -100
                if (replace) {
                    if (MallMgr.getRecommendMap(mallMgr) == null) {
                        MallMgr.setRecommendMap(mallMgr, new HashMap());
                    }
                    MallMgr.getRecommendMap(mallMgr).remove(-100L);
                    // In replace mode the list is stored even if it is null, so key -100 can then
                    // map to null.
                    MallMgr.getRecommendMap(mallMgr).put(-100L, res.getList());
                } else {
                    // In append mode a null list is skipped, so the cached items stay as they
                    // were.
                    if (res.getList() != null) {
                        if (MallMgr.getRecommendMap(mallMgr) == null) {
                            MallMgr.setRecommendMap(mallMgr, new HashMap());
                        }
                        List items = (List) MallMgr
                                .getRecommendMap(mallMgr).get(-100L);
                        if (items == null) {
                            items = new ArrayList();
                        }
                        // Example: 20 cached items plus 20 received gives 40 under key -100. When
                        // the list already existed, the remove and put write back the same list
                        // object.
                        items.addAll(res.getList());
                        MallMgr.getRecommendMap(mallMgr).remove(-100L);
                        MallMgr.getRecommendMap(mallMgr).put(-100L, items);
                    }
                }
            }
        }
        argv.putInt("count", 20);
    }
}
