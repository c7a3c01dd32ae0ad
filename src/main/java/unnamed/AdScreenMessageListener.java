/*
 * Handles the reply to the ad screen's web-info request. It hides the wait dialog for every
 * message, but acts only when the message's requestId equals a nonzero id held by the activity. A
 * successful reply opens the web view at the returned URL. A failed reply shows the error text, or
 * the numeric code in arg1 when there is no text.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.WebViewInfo;
import com.bravero.webser.commons.api.WebViewInfoRes;
import com.dw.btime.shopping.AdScreenActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class AdScreenMessageListener implements BTMessageLooper.OnMessageListener {
    final AdScreenActivity activity;

    public AdScreenMessageListener(final AdScreenActivity a) {
        activity = a;
    }

    public void onMessage(final Message msg) {
        activity.hideWaitDialog();
        // A missing requestId reads as 0, and a stored id of 0 is rejected below, so such a
        // message only closes the dialog.
        int requestId = msg.getData().getInt("requestId", 0);
        if ((AdScreenActivity.getWebInfoRequestId(activity) != 0)
                && (AdScreenActivity.getWebInfoRequestId(activity) == requestId)) {
            if (AdScreenActivity.isMessageOK(msg)) {
                WebViewInfoRes resp = (WebViewInfoRes) msg.obj;
                // A null response, or one without web info, is dropped without any message to the
                // user.
                if (resp != null) {
                    WebViewInfo webInfo = resp.getWeb();
                    if (webInfo != null) {
                        activity.openWebView(webInfo.getUrl());
                    }
                }
            } else {
                if (!TextUtils.isEmpty(activity.getErrorInfo(msg)))
                    CommonUI.showError(activity, activity.getErrorInfo(msg));
                else
                    CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
