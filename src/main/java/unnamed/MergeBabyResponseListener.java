/*
 * Response listener whose callbacks are both empty: the reply changes no stored data and puts
 * nothing into params, so anything done on status 0 happens outside this listener.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to starting a baby merge; the baby list starts checking it on status 0.
 */
public class MergeBabyResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public MergeBabyResponseListener(BabyMgr babyMgr) {
        this.babyMgr = babyMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
