/*
 * Both response callbacks are empty, so a command using this listener changes nothing locally on
 * any response; the BabyMgr given at construction is unused.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

public class SilentResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public SilentResponseListener(BabyMgr b) {
        babyMgr = b;
    }

    @Override
    public void onResponse(int key, int rc, Object retObj) {

    }

    @Override
    public void afterResponse(final int key, int rc, final Object retObj, Bundle outArgs){

    }
}
