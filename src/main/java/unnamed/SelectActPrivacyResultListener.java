/*
 * Closes the privacy screen with RESULT_OK once the engine reports success; a failed message
 * leaves the screen open, and this listener shows no error.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class SelectActPrivacyResultListener implements BTMessageLooper.OnMessageListener {
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyResultListener(SelectActPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        if (SelectActPrivacyActivity.isMessageOK(message)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
