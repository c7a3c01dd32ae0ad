/*
 * Message listener that refreshes the SNS bind labels on the UI thread once the bundle's requestId
 * equals AccountInfo's SNS account count.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RequestResultHandler implements OnMessageListener {

    final AccountInfo accountInfo;

    public RequestResultHandler (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle b = msg.getData();
        int requestId = 0;
        if (null != b) {
            // A missing key gives -1. With no bundle, requestId stays 0 and matches only when the
            // count is 0.
            requestId = b.getInt("requestId", -1);
        }
        if (requestId == AccountInfo.getSnsAccountCount(accountInfo)) {
            accountInfo.runOnUiThread(new BindStatusRefresher(this));
        }
    }
}
