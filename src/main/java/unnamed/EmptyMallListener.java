/*
 * A response listener whose two callbacks do nothing, so a request answered through it changes no
 * mall state and adds nothing to the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class EmptyMallListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public EmptyMallListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {

    }
}
