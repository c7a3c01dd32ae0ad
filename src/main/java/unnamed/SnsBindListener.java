/*
 * Puts the social account type it was created with into the result bundle under "sns_type", so the
 * bundle reader knows which account the bind response is for.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.UserMgr;

public class SnsBindListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    private final int snsType;

    public SnsBindListener(UserMgr userMgr, int snsType) {
        this.userMgr = userMgr;
        this.snsType = snsType;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        // Written on every response, success or failure.
        data.putInt("sns_type", snsType);
    }
}
