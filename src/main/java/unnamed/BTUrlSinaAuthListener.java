/*
 * After a successful Sina authorization (result 0), posts a BTUrlSinaShareRunnable to the
 * activity's handler so that shareItemFor runs on the handler's thread. Failures and a missing
 * handler do nothing. The token, expiry and open id are not used.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.AgencySNS.OnSinaAuthListener;
import com.dw.btime.shopping.BTUrlBaseActivity;

public class BTUrlSinaAuthListener implements AgencySNS.OnSinaAuthListener{

    final BTUrlBaseActivity activity;

    public BTUrlSinaAuthListener(BTUrlBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAuth(int resultCode, String token, String expires,
                       String openId) {
        if(resultCode == 0){
            if(activity.mHandler != null){
                activity.mHandler.post(new BTUrlSinaShareRunnable(this));
            }
        }
    }
}
