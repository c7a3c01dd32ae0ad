/*
 * Follows an activity whose id changes. When a successful message carries a "lactid" equal to the
 * activity now shown, the screen is refreshed under the new "actid", so it keeps tracking the same
 * item after the change.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class CommentLactidMessageListener implements BTMessageLooper.OnMessageListener {
    final CommentActivity activity;

    public CommentLactidMessageListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (CommentActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long lid = bundle.getLong("lactid", 0);
            // Both ids default to 0 when absent, so such a message only matches a shown id of 0.
            long id = bundle.getLong("actid", 0);
            // The local id was replaced by the server id
            if (CommentActivity.getActId(this.activity) == lid) {
                CommentActivity.refreshActivity(this.activity, id);
            }
        }
    }
}
