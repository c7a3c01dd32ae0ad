/*
 * Reports a QQ share result for the url captured at construction back to
 * BTUrlBaseActivity.onQQShared. The message id is not used.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS.OnQQShareListener;
import com.dw.btime.shopping.BTUrlBaseActivity;

public class BTUrlQQShareListener implements AgencySNS.OnQQShareListener{

    final BTUrlBaseActivity activity;
    private final String shareUrl;

    public BTUrlQQShareListener(BTUrlBaseActivity activity,String shareUrl){
        this.activity = activity;
        this.shareUrl = shareUrl;
    }
    @Override
    public void onShare(int resultCode, String message_id) {
        // With an empty shareUrl the result is dropped without notifying the activity.
        if(!TextUtils.isEmpty(shareUrl))
            activity.onQQShared(shareUrl, resultCode);
    }
}
