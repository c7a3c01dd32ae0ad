/*
 * On any engine message it receives, shows the privacy panel and refreshes the mom/dad option; the
 * message content is not inspected.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class SelectActPrivacyMessageListener implements BTMessageLooper.OnMessageListener {
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyMessageListener(SelectActPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        SelectActPrivacyActivity.updatePanel(activity, View.VISIBLE);
        SelectActPrivacyActivity.refreshMomDadOption(activity);
    }
}
