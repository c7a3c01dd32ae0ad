/*
 * Since onResponse writes nothing and afterResponse leaves the bundle untouched, a request using
 * this listener changes no stored data on its reply, whatever its result code.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

/**
 * Listener that ignores both callbacks and keeps no state.
 */
public class MallNoOpResponseListener implements CloudCommand.OnResponseListener {
    final  MallMgr mallMgr;

    public MallNoOpResponseListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;

    }

    @Override
    public void onResponse(int i, int i2, Object o) {

    }

    @Override
    public void afterResponse(int i, int i2, Object o, Bundle bundle) {

    }
}
