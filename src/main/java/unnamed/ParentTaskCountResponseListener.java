/*
 * Reply listener for a parent task count request that stores nothing. Whatever the error code,
 * afterResponse puts the fixed value 20 under count in the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.ParentAstMgr;

public class ParentTaskCountResponseListener implements OnResponseListener {
    final ParentAstMgr parentAstMgr;

    public ParentTaskCountResponseListener(ParentAstMgr parentAstMgr) {
        this.parentAstMgr = parentAstMgr;
    }

    public void onResponse(int id, int errCode, Object resObj) {
    }

    public void afterResponse(int id, int errCode, Object resObj, Bundle extra) {
        extra.putInt("count", 20);
    }
}
