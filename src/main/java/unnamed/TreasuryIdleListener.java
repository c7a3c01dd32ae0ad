/*
 * Response listener for TreasuryMgr whose callbacks ignore the reply entirely, so a command using
 * it causes no local updates and writes nothing to outData.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class TreasuryIdleListener implements OnResponseListener {
    final TreasuryMgr mgr;

    public TreasuryIdleListener(TreasuryMgr treasuryMgr) {
        this.mgr = treasuryMgr;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
    }
}
