/*
 * Holds a BabyMgr and implements both CloudCommand response callbacks for the phone invite. Both
 * bodies are empty, so neither the immediate response nor the after-response step changes any
 * state here.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to inviting a parent by phone; the inviting screen reads the result.
 */
public class ParentInviteResponseListener implements CloudCommand.OnResponseListener {
    final BabyMgr babyMgr;

    public ParentInviteResponseListener(BabyMgr babyMgr) {
        this.babyMgr = babyMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
