/*
 * Overrides onResponse and afterResponse with empty bodies, making the listener ignore every
 * response it gets. The CommonMgr passed to the constructor is kept in a field.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;

public class CommonMgrNoOpListener implements CloudCommand.OnResponseListener {
    final CommonMgr commonMgr;

    public CommonMgrNoOpListener(CommonMgr commonMgr_in) {
        commonMgr = commonMgr_in;
    }

    @Override
    public void onResponse(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {
    }
}
