/*
 * Response listener for the news manager with both callbacks empty, for requests whose result
 * needs no handling on the client.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.LitNewsMgr;

public class NewsEmptyResponseListener implements CloudCommand.OnResponseListener {
    final LitNewsMgr mgr;

    public NewsEmptyResponseListener(LitNewsMgr litNewsMgr) {
        this.mgr = litNewsMgr;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {

    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response, Bundle data) {

    }
}
