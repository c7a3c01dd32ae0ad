/*
 * A listener for requests whose responses need no handling: onResponse and afterResponse are both
 * empty. The CommonMgr handed to the constructor is held in a field.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CommonMgr;

public class CommonMgrPassiveListener implements CloudCommand.OnResponseListener {
    final CommonMgr commonMgr;

    public CommonMgrPassiveListener(CommonMgr commonMgr_in) {
        commonMgr = commonMgr_in;
    }

    public void onResponse(int requestCode, int resultCode, Object data) {

    }

    public void afterResponse(int requestCode, int resultCode, Object data, Bundle extra) {

    }
}
