/*
 * Response listener whose two callbacks do nothing. It keeps the MallMgr reference but never reads
 * it, so a command given this listener has its result ignored.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class EmptyResponseListener implements CloudCommand.OnResponseListener {
    final  MallMgr mallMgr;

    public EmptyResponseListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;

    }

    @Override
    public void onResponse(int i, int i2, Object o) {

    }

    @Override
    public void afterResponse(int i, int i2, Object o, Bundle bundle) {

    }
}
