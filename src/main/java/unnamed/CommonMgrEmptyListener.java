/*
 * A CloudCommand.OnResponseListener whose onResponse and afterResponse both return immediately,
 * ignoring the result code and data. Its only state is the CommonMgr passed in.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;

public class CommonMgrEmptyListener implements
        CloudCommand.OnResponseListener {
    final CommonMgr commonMgr;

    public CommonMgrEmptyListener(CommonMgr commonMgr_in) {
        commonMgr = commonMgr_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {

    }

    public void afterResponse(int requestCode,
        int resultCode, Object data, Bundle extra) {

    }
}
