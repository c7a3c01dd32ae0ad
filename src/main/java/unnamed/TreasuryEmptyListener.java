/*
 * Both callbacks have empty bodies, so a reply passed here changes no state and adds nothing to
 * the result bundle. The TreasuryMgr reference it keeps is never read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

/**	define an empty listener but do nothing */
public class TreasuryEmptyListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    public TreasuryEmptyListener(TreasuryMgr treasuryMgr) {
        this.treasuryMgr = treasuryMgr;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {

    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {

    }
}
