/*
 * A response listener with empty callbacks: it ignores the id, code and payload and writes nothing
 * to the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class IgnoringMallListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public IgnoringMallListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {

    }
}
