/*
 * Answers both response callbacks and does nothing with either; the stored manager is never read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;

public class NoOpEventListener implements CloudCommand.OnResponseListener {
    final EventMgr eventMgr;

    public NoOpEventListener(EventMgr eventMgr) {
        this.eventMgr = eventMgr;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {

    }
}
