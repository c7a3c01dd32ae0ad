/*
 * On code 0, removes the item with itemId from the recommended items cached under key -100 through
 * removeRecommendItem. The bundle always gets count 20, whatever the code.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class MallRecommendRemoveListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * The id of the recommended item that the request removed, passed to removeRecommendItem.
     */
    private final long itemId;
    public MallRecommendRemoveListener(MallMgr mgr, long id) {
        mallMgr = mgr;
        itemId = id;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallMgr.removeRecommendItem(mallMgr, -100L, itemId);
        }
        argv.putInt("count", 20);
    }
}
