/*
 * Implements both response callbacks with empty bodies, so no response changes any state here; the
 * BabyMgr kept at construction is not used.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

public class PassiveResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public PassiveResponseListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {

    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs){

    }
}
