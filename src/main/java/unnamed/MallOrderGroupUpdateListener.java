/*
 * On code 0, passes the MallOrderGroupRes payload to the manager through saveOrderGroupRes. Any
 * other code leaves the stored order group as it is, and onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrderGroupRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class MallOrderGroupUpdateListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public MallOrderGroupUpdateListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            // The payload is cast without a null check, so a null payload reaches
            // saveOrderGroupRes unchanged.
            MallOrderGroupRes res = (MallOrderGroupRes) data;
            MallMgr.saveOrderGroupRes(mallMgr, res);
        }
    }
}
