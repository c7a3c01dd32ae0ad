/*
 * On code 0, passes each recommended item in the response to updateRecommendItem under the fixed
 * key -100, with the last argument set to true. Whatever the code, it writes a count of 20 into
 * the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;

public class MallRecommendAddListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public MallRecommendAddListener(MallMgr mgr) {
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
                ArrayList<MallItemRecommend> items = res.getList();
                // A null or empty list skips the loop and leaves the cached recommendations
                // unchanged.
                if (items != null && !items.isEmpty()) {
                    for (int i = 0; i < items.size(); i++) {
                        MallMgr.updateRecommendItem(mallMgr, -100L, items.get(i), true);
                    }
                }
            }
        }
        // This is the fixed value 20, not the number of items received.
        argv.putInt("count", 20);
    }
}
