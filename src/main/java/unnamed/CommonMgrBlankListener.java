/*
 * Implements both CloudCommand.OnResponseListener callbacks with empty bodies, so any response
 * given to it is dropped. It keeps the CommonMgr it was built with.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;

public class CommonMgrBlankListener implements
        CloudCommand.OnResponseListener {
    final CommonMgr commonMgr;

    public CommonMgrBlankListener(CommonMgr commonMgr_in) {
        commonMgr = commonMgr_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {

    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {

    }
}
