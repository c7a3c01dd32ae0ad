/*
 * Both callbacks of this response listener are empty, so the reply to the data request is not read
 * here and the held BabyMgr is never called.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to asking the family for the baby's activity data; the asking screen reads the result.
 */
public class DataAskResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public DataAskResponseListener(BabyMgr babyMgr) {
        this.babyMgr = babyMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
