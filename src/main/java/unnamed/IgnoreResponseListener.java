/*
 * Implements both response callbacks with empty bodies, so no state changes on any response; the
 * BabyMgr passed in is kept but unused.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

public class IgnoreResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public IgnoreResponseListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {

    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs){

    }
}
