/*
 * Response listener for the mall manager that ignores both callbacks, for requests whose result
 * needs no local handling.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class MallEmptyResponseListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    public MallEmptyResponseListener(MallMgr mallMgr) {
        this.mgr = mallMgr;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {

    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response,
                              Bundle data) {

    }
}
