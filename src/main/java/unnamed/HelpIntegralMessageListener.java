/*
 * Handles the integral web info reply for the help page. It hides the progress indicator first. On
 * success it stores the reply's URL when there is one, then starts the page load. On failure it
 * shows the empty state instead.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.integral.api.IntegralWebInfo;
import com.bravero.webser.integral.api.IntegralWebInfoRes;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class HelpIntegralMessageListener implements BTMessageLooper.OnMessageListener {
    final Help help;

    public HelpIntegralMessageListener(final Help help) {
        this.help = help;
    }

    @Override
    public void onMessage(Message msg) {
        Help.setProgressVisibleFor(help, false);

        if (Help.isMessageOK(msg)) {
            IntegralWebInfoRes res = (IntegralWebInfoRes) msg.obj;
            if (res != null) {
                IntegralWebInfo info = res.getInfo();
                // A null reply, a null info or an empty URL keeps the page's current URL, and the
                // page still loads.
                if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                    Help.setUrl(help, info.getUrl());
                }
            }
            Help.triggerLoadPage(help);
        } else {
            Help.setEmptyStateFor(help, true, true);
        }
    }
}
