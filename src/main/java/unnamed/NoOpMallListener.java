/*
 * A response listener that does nothing in either callback, so the request's result leaves all
 * mall state and the result bundle untouched.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class NoOpMallListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public NoOpMallListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {

    }
}
