/*
 * Both CloudCommand.OnResponseListener methods are empty, so no result code or response object has
 * any effect. The listener keeps the CommonMgr supplied at construction.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;

public class CommonMgrSilentListener implements
        CloudCommand.OnResponseListener {
    final CommonMgr commonMgr;

    public CommonMgrSilentListener(CommonMgr commonMgr_in) {
        commonMgr = commonMgr_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {

    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {

    }
}
