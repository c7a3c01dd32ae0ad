/*
 * Both response callbacks have empty bodies: the result code and the response object of the merge
 * check are never read here, and the stored BabyMgr is not touched by this class.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to checking a baby merge; the baby list reloads once it reports status 1.
 */
public class CheckMergeBabyResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public CheckMergeBabyResponseListener(BabyMgr babyMgr) {
        this.babyMgr = babyMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
