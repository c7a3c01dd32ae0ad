/*
 * A response listener with empty callbacks: neither the code nor the payload has any effect, and
 * nothing is added to the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class SilentMallListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public SilentMallListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {

    }
}
