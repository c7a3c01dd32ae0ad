/*
 * Both response callbacks have empty bodies, so a command given this listener has no local effect;
 * the stored BabyMgr is never read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

public class EmptyBabyListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public EmptyBabyListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {

    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs) {}
}
