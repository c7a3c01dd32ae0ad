/*
 * Both callbacks are empty, so using this listener leaves every local store unchanged whatever the
 * response; the BabyMgr field is set but never read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

public class NoOpResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public NoOpResponseListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {

    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs){

    }
}
