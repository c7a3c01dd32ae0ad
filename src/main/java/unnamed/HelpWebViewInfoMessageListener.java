/*
 * Handles the web view info reply for the help page. It hides the progress indicator first. On
 * success it stores the reply's URL when one is present, then starts the page load. On failure it
 * shows the empty state and an error message.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.WebViewInfo;
import com.bravero.webser.commons.api.WebViewInfoRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class HelpWebViewInfoMessageListener implements BTMessageLooper.OnMessageListener {
    final Help help;

    public HelpWebViewInfoMessageListener(final Help help) {
        this.help = help;
    }

    @Override
    public void onMessage(Message msg) {
        Help.setProgressVisibleFor(help, false);
        if (Help.isMessageOK(msg)) {
            WebViewInfoRes res = (WebViewInfoRes) msg.obj;
            if (res != null) {
                WebViewInfo web = res.getWeb();
                // A null reply, a null web info or an empty URL keeps the current URL, and the
                // load still starts.
                if (web != null && !TextUtils.isEmpty(web.getUrl())) {
                    Help.setUrl(help, web.getUrl());
                }
            }
            Help.triggerLoadPage(help);
        } else {
            Help.setEmptyStateFor(help, true, true);
            // Server error text is shown when there is some. Otherwise the error code in arg1 is
            // used.
            if (!TextUtils.isEmpty(help.getErrorInfo(msg))) {
                CommonUI.showError(help, help.getErrorInfo(msg));
            } else {
                CommonUI.showError(help, msg.arg1);
            }
        }
    }
}
